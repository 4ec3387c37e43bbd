/*
 * Shows a two-page book listing every registered fruit item, with a search box, found/free filters
 * and optional tier filters on the left page and the chosen fruit's details on the right. The
 * constructor builds a name-sorted list of all fruit items and a map from fruit item to register
 * entry. all() applies the search and filters afresh whenever rendering, paging or a click needs
 * the list. renderChosen records the teleport link's Y each frame, and the click handler reads it
 * back, so hit boxes follow what was last drawn.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.util.FruitRegister;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * The fruit register book: every devil fruit in one searchable, filterable list, with the chosen
 * fruit's state, tier, type and last known position on the right page. Operators can teleport to
 * a dropped fruit.
 */
public class FruitRegisterScreen extends BookScreen {

    /** Row height in the list. */
    private static final int ROW = 13;
    /** Offset of the first list row below the page's top margin. */
    private static final int ROWS_Y = 34;

    /**
     * Opaque ARGB dot colours for the three register states; colour() picks one for list rows, the
     * detail page and the legend.
     */
    private static final int EATEN = 0xFFB23A2E;
    private static final int HELD = 0xFFC77B1A;
    private static final int DROPPED = 0xFF2F6EA5;
    /**
     * Appended by cut() after a name is shortened; its pixel width is reserved before the name is
     * trimmed.
     */
    private static final String ELLIPSIS = "…";

    /** Filter labels: 0 all, 1 found, 2 free. */
    private static final String[] SHOWN = {
            "akumalib.fruits.filter.all",
            "akumalib.fruits.filter.found",
            "akumalib.fruits.filter.free"};

    /** Register entries by fruit item. */
    private final Map<Item, FruitRegister.Entry> taken = new HashMap<>();
    /**
     * Every registered fruit item, sorted once by lower-cased name; all() filters this list and
     * never changes it.
     */
    private final List<AkumaNoMiItem> fruits = new ArrayList<>();
    /**
     * Only operators get the teleport link; canGo() checks this first.
     */
    private final boolean operator;
    /** Whether the tier filter and the tier line are shown. */
    private final boolean tiers;

    /**
     * Null until the first init; each init replaces it with a new box.
     */
    private EditBox search;
    /** Active filter: 0 all, 1 found, 2 free. */
    private int shown;
    /** 0 for all, else the tier in question. */
    private int tier;
    /**
     * Null shows the prompt and the colour legend instead of details; it stays set even when
     * filters hide its row.
     */
    @Nullable
    private AkumaNoMiItem chosen;
    /** Y of the teleport link, set while drawing the chosen fruit. */
    private int goY;

    /**
     * Scans the whole item registry once, so fruits added to the registry later are not listed
     * until a new screen is opened.
     */
    public FruitRegisterScreen(List<FruitRegister.Entry> entries, boolean operator, boolean tiers) {
        super(Component.m_237115_("akumalib.fruits.title"), null);
        this.operator = operator;
        this.tiers = tiers;

        for (Item item : ForgeRegistries.ITEMS) {
            if (item instanceof AkumaNoMiItem fruit) {
                this.fruits.add(fruit);
            }
        }
        // Sorting on the Locale.ROOT lower-case name keeps upper- and lower-case names together.
        this.fruits.sort(Comparator.comparing(fruit -> name(fruit).toLowerCase(Locale.ROOT)));

        // Entries whose id does not resolve to a fruit item are dropped; for duplicate ids the
        // later entry replaces the earlier one in the map.
        for (FruitRegister.Entry entry : entries) {
            Item item = ForgeRegistries.ITEMS.getValue(entry.fruit());
            if (item instanceof AkumaNoMiItem) {
                this.taken.put(item, entry);
            }
        }
    }

    private static String name(Item item) {
        return item.m_41466_().getString();
    }

    @Override
    protected void m_7856_() {
        // Carries the typed query over when init runs again on the same screen, so the search is
        // kept.
        String query = this.search == null ? "" : this.search.m_94155_();
        this.search = new EditBox(this.f_96547_, left() + 22, top() + 14 + 12, 112, 9,
                Component.m_237115_("akumalib.fruits.search"));
        this.search.m_94182_(false);
        this.search.m_94199_(40);
        this.search.m_94144_(query);
        // Any edit to the query jumps back to the first page, because the filtered list may now be
        // shorter.
        this.search.m_94151_(text -> this.page = 0);
        m_7787_(this.search);
        this.m_264313_(this.search);
    }

    /**
     * Rebuilt on every call, with no caching, so the result always reflects the current query,
     * filter and tier.
     */
    private List<AkumaNoMiItem> all() {
        // Trimmed and lower-cased, so the match ignores case and leading or trailing spaces; an
        // empty query matches every name.
        String query = this.search == null ? "" : this.search.m_94155_().trim().toLowerCase(Locale.ROOT);
        List<AkumaNoMiItem> out = new ArrayList<>();
        for (AkumaNoMiItem fruit : this.fruits) {
            boolean found = this.taken.containsKey(fruit);
            if (this.shown == 1 && !found) {
                continue;
            }
            if (this.shown == 2 && found) {
                continue;
            }
            // A tier of 0 turns the tier check off.
            if (this.tier != 0 && fruit.getTier() != this.tier) {
                continue;
            }
            if (!query.isEmpty() && !name(fruit).toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            out.add(fruit);
        }
        return out;
    }

    private int rows() {
        // Whole rows that fit between the first row and two pixels above the page arrows; a
        // partial row is dropped by the integer division.
        return (arrowY() - 2 - rowY(0)) / ROW;
    }

    @Override
    protected int pages() {
        // Ceiling division, at least 1: with 25 fruits and 10 rows this gives (25 + 9) / 10 = 3;
        // with no fruits it gives 1.
        return Math.max(1, (all().size() + rows() - 1) / rows());
    }

    @Override
    protected int prevArrowX() {
        // Both arrows sit inside the 112-pixel list column, which starts at left() + 22: this one
        // at offset 24.
        return left() + 22 + 24;
    }

    @Override
    protected int nextArrowX() {
        // Offset 22 + 112 - 20 + 4 = 118, so this 20-pixel arrow spans list offsets 96 to 116.
        return left() + 22 + 112 - 20 + 4;
    }

    @Override
    protected void drawPageArrows(GuiGraphics gui, int mx, int my) {
        // With a single page neither the arrows nor the page numeral are drawn.
        if (pages() <= 1) {
            return;
        }
        if (this.page > 0) {
            MmnmGui.arrow(gui, false, prevArrowX(), arrowY(), 20, 13, overArrow(mx, my, prevArrowX(), arrowY()));
        }
        if (this.page < pages() - 1) {
            MmnmGui.arrow(gui, true, nextArrowX(), arrowY(), 20, 13, overArrow(mx, my, nextArrowX(), arrowY()));
        }
        Component numeral = Component.m_237113_((this.page + 1) + " / " + pages());
        // Centres the numeral between the right edge of the previous arrow and the left edge of
        // the next one; the 0.75 matches the small-text scale that smallWidth() uses.
        small(gui, numeral, (prevArrowX() + 20 + nextArrowX()) / 2
                - (int) (this.f_96547_.m_92852_(numeral) * 0.75F / 2.0F), arrowY() + 4, MmnmGui.INK_DIM);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Left clicks are tested in a fixed order: page arrows, filter labels, tier labels, list
        // rows, then the teleport link. The first hit consumes the click.
        if (button == 0) {
            if (clickArrows(mx, my)) {
                return true;
            }

            // These hit boxes must use the same widths and 5-pixel gaps as the labels drawn in
            // renderList, or the clicks will not line up with the text.
            int x = left() + 22;
            for (int i = 0; i < SHOWN.length; i++) {
                int width = smallWidth(Component.m_237115_(SHOWN[i]));
                if (over(mx, my, x - 1, filterY() - 1, width + 2, 8)) {
                    this.shown = i;
                    this.page = 0;
                    click();
                    return true;
                }
                x += width + 5;
            }
            for (int t = 1; t <= 3 && this.tiers; t++) {
                if (over(mx, my, tierX(t) - 1, filterY() - 1, tierWidth() + 2, 8)) {
                    // Clicking the active tier again sets the tier back to 0, so it works as a
                    // toggle.
                    this.tier = this.tier == t ? 0 : t;
                    this.page = 0;
                    click();
                    return true;
                }
            }

            List<AkumaNoMiItem> found = all();
            int begin = this.page * rows();
            for (int i = begin; i < Math.min(found.size(), begin + rows()); i++) {
                // The hit box starts 2 pixels left of the column and is 116 wide, the same area as
                // the chosen-row highlight.
                if (over(mx, my, left() + 22 - 2, rowY(i - begin), 116, ROW)) {
                    this.chosen = found.get(i);
                    click();
                    return true;
                }
            }

            if (overGo(mx, my)) {
                // overGo() is true only when canGo() is, so the entry here is non-null, is
                // dropped, and has both a position and a dimension.
                FruitRegister.Entry entry = this.taken.get(this.chosen);
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    // Sends an execute-in-dimension teleport command for the local player to the
                    // block position stored in the entry.
                    this.f_96541_.f_91074_.f_108617_.m_246623_("execute in " + entry.dimension()
                            + " run tp @s " + entry.pos().m_123341_() + " " + entry.pos().m_123342_()
                            + " " + entry.pos().m_123343_());
                    m_7379_();
                }
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * Plays the UI sound for a handled click; nothing plays when the screen has no client.
     */
    private void click() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(
                    SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mx, int my, float partialTick) {
        // Draws in layers: background, book, list, details, arrows, then widgets via super. The
        // tooltip comes last so that it lies on top.
        m_280273_(gui);
        drawBook(gui);
        // Clamps the page before anything reads it, because a new filter or query can leave fewer
        // pages than the current index.
        this.page = Mth.m_14045_(this.page, 0, pages() - 1);

        Component hover = renderList(gui, left() + 22, top() + 14, mx, my);
        renderChosen(gui, left() + 156, top() + 14, mx, my);
        drawBackArrow(gui, mx, my);
        drawPageArrows(gui, mx, my);
        super.m_88315_(gui, mx, my, partialTick);
        if (hover != null) {
            gui.m_280557_(this.f_96547_, hover, mx, my);
        }
    }

    /**
     * Draws the title, search box, filters and list; returns the full name of a hovered row whose
     * name was shortened, if any.
     */
    @Nullable
    private Component renderList(GuiGraphics gui, int x, int y, int mx, int my) {
        gui.m_280614_(this.f_96547_, this.f_96539_, x, y, MmnmGui.INK, false);
        Component count = Component.m_237110_("akumalib.fruits.count",
                this.taken.size(), this.fruits.size());
        small(gui, count, x + 112 - smallWidth(count), y + 2, MmnmGui.INK_DIM);

        // The query text, its blinking cursor and the placeholder are drawn here by hand on the
        // book page.
        String query = this.search.m_94155_();
        if (query.isEmpty()) {
            small(gui, Component.m_237115_("akumalib.fruits.search"), x, y + 14, MmnmGui.INK_DIM);
        } else {
            String shown = this.f_96547_.m_92837_(query, 108, true);
            gui.m_280056_(this.f_96547_, shown, x, y + 12, MmnmGui.INK, false);
            // The cursor blinks on a 500 ms cycle: it shows during even half-seconds and hides
            // during odd ones.
            if (System.currentTimeMillis() / 500 % 2 == 0) {
                int cursor = x + this.f_96547_.m_92895_(shown) + 1;
                gui.m_280509_(cursor, y + 12, cursor + 1, y + 20, MmnmGui.INK);
            }
        }
        // A translucent divider under the search line, as wide as the list column.
        gui.m_280509_(x, y + 22, x + 112, y + 23, 0x553E2714);

        // Filter labels, the active one underlined.
        int sx = x;
        for (int i = 0; i < SHOWN.length; i++) {
            Component label = Component.m_237115_(SHOWN[i]);
            // The active filter is drawn underlined and in full ink; the others are dimmed.
            small(gui, this.shown == i ? label.m_6881_().m_130940_(ChatFormatting.UNDERLINE) : label,
                    sx, filterY(), this.shown == i ? MmnmGui.INK : MmnmGui.INK_DIM);
            sx += smallWidth(label) + 5;
        }
        for (int t = 1; t <= 3 && this.tiers; t++) {
            Component label = Component.m_237110_("akumalib.fruits.filter.tier", t);
            small(gui, this.tier == t ? label.m_6881_().m_130940_(ChatFormatting.UNDERLINE) : label,
                    tierX(t), filterY(), this.tier == t ? MmnmGui.INK : MmnmGui.INK_DIM);
        }

        List<AkumaNoMiItem> found = all();
        // An empty result shows the none message and returns null, so no tooltip can appear.
        if (found.isEmpty()) {
            small(gui, Component.m_237115_("akumalib.fruits.none"), x, rowY(0) + 2, MmnmGui.INK_DIM);
            return null;
        }

        Component hover = null;
        int begin = this.page * rows();
        for (int i = begin; i < Math.min(found.size(), begin + rows()); i++) {
            AkumaNoMiItem fruit = found.get(i);
            int ry = rowY(i - begin);
            FruitRegister.Entry entry = this.taken.get(fruit);
            boolean hovering = over(mx, my, x - 2, ry, 116, ROW);

            if (fruit == this.chosen) {
                gui.m_280509_(x - 2, ry, x + 112 + 2, ry + ROW - 1, 0x223E2714);
            }
            // Push, translate and a 0.75 scale draw the icon at three-quarter size at the row
            // origin; the pop restores the transform, so the text that follows is not scaled.
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(x, ry, 0.0F);
            gui.m_280168_().m_85841_(0.75F, 0.75F, 1.0F);
            gui.m_280480_(new ItemStack(fruit), 0, 0);
            gui.m_280168_().m_85849_();

            String name = name(fruit);
            // 91 pixels from x + 14 ends at x + 105, which keeps the name clear of the state dot
            // at x + 108.
            String title = cut(name, 91);
            // Only free fruits are dimmed, and only while their row is neither hovered nor chosen.
            gui.m_280056_(this.f_96547_, title, x + 14, ry + 2,
                    entry == null && !hovering && fruit != this.chosen ? MmnmGui.INK_DIM : MmnmGui.INK, false);
            // State dot at the row's right edge.
            gui.m_280509_(x + 112 - 4, ry + 4, x + 112, ry + 8, colour(entry));
            // The full name appears as a tooltip only when cut() shortened it.
            if (hovering && !title.equals(name)) {
                hover = Component.m_237113_(name);
            }
        }
        return hover;
    }

    /** Draws the chosen fruit's details, or a prompt and the colour legend when none is chosen. */
    private void renderChosen(GuiGraphics gui, int x, int y, int mx, int my) {
        if (this.chosen == null) {
            int py = y + 2;
            for (var line : this.f_96547_.m_92923_(
                    Component.m_237115_("akumalib.fruits.choose"), 149)) {
                small(gui, line, x, py, MmnmGui.INK_DIM);
                py += 8;
            }
            py += 6;
            py = legend(gui, x, py, null, "akumalib.fruits.state.free");
            py = legend(gui, x, py, FruitRegister.State.DROPPED, "akumalib.fruits.state.dropped");
            py = legend(gui, x, py, FruitRegister.State.HELD, "akumalib.fruits.state.held.unknown");
            legend(gui, x, py, FruitRegister.State.EATEN, "akumalib.fruits.state.eaten.unknown");
            return;
        }

        FruitRegister.Entry entry = this.taken.get(this.chosen);

        // Draws the chosen icon at twice its size in the top-left corner; the type and tier text
        // starts at x + 37, to the right of it.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x, y, 0.0F);
        gui.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
        gui.m_280480_(new ItemStack(this.chosen), 0, 0);
        gui.m_280168_().m_85849_();

        if (this.tiers) {
            small(gui, Component.m_237110_("akumalib.fruits.tier", this.chosen.getTier()), x + 37, y + 8, MmnmGui.INK_DIM);
        }
        // When the tier line is hidden, the type line moves up from y + 17 to y + 12.
        small(gui, Component.m_237113_(this.chosen.getType().getName()), x + 37, y + (this.tiers ? 17 : 12), MmnmGui.INK_DIM);

        int py = y + 38;
        // The name wraps at 112 pixels, 10 pixels per line, so a longer name pushes every later
        // line down.
        for (var line : this.f_96547_.m_92923_(Component.m_237113_(name(this.chosen)), 112)) {
            gui.m_280649_(this.f_96547_, line, x, py, MmnmGui.INK, false);
            py += 10;
        }

        py += 4;
        gui.m_280509_(x, py + 1, x + 4, py + 5, colour(entry));
        Component state = state(entry);
        // A free fruit's state text uses the same colour as its dot; all other states use ink.
        small(gui, state, x + 7, py, entry == null ? MmnmGui.GAINED : MmnmGui.INK);
        py += 9;

        // Free fruits show only the detail text; they have no position, timestamp or teleport
        // link.
        if (entry == null) {
            for (var line : this.f_96547_.m_92923_(
                    Component.m_237115_("akumalib.fruits.free.detail"), 149)) {
                small(gui, line, x, py, MmnmGui.INK_DIM);
                py += 8;
            }
            return;
        }

        // Position and dimension appear only when both are present, the same condition canGo()
        // requires.
        if (entry.pos() != null && entry.dimension() != null) {
            small(gui, Component.m_237110_("akumalib.fruits.position",
                    entry.pos().m_123341_(), entry.pos().m_123342_(), entry.pos().m_123343_()),
                    x, py, MmnmGui.INK_DIM);
            py += 8;
            small(gui, Component.m_237113_(entry.dimension().toString()), x, py, MmnmGui.INK_DIM);
            py += 8;
        }
        // A positive value is read as epoch milliseconds and formatted in the default time zone; 0
        // or less means no time is shown.
        if (entry.changed() > 0L) {
            small(gui, Component.m_237110_("akumalib.fruits.changed",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entry.changed()))),
                    x, py, MmnmGui.INK_DIM);
            py += 8;
        }
        // Stored on every draw even when the link is hidden, because overGo() reads it to place
        // the click hit box.
        this.goY = py + 4;
        if (canGo()) {
            Component go = Component.m_237115_("akumalib.fruits.go");
            small(gui, overGo(mx, my) ? go.m_6881_().m_130940_(ChatFormatting.UNDERLINE) : go,
                    x, this.goY, MmnmGui.GAINED);
        }
    }

    /** One key line, the dot that colours it; returns where the next falls. */
    private int legend(GuiGraphics gui, int x, int py, @Nullable FruitRegister.State state, String key) {
        // A null state uses the free colour, matching colour() for a missing entry.
        gui.m_280509_(x, py + 1, x + 4, py + 5, state == null ? MmnmGui.GAINED : colour(state));
        small(gui, Component.m_237115_(key), x + 7, py, MmnmGui.INK_DIM);
        return py + 9;
    }

    /** The entry's state as text, naming the holder when known. */
    private Component state(@Nullable FruitRegister.Entry entry) {
        if (entry == null) {
            return Component.m_237115_("akumalib.fruits.state.free");
        }
        // An empty holder name falls back to the unknown-holder text.
        boolean named = !entry.holder().isEmpty();
        // The switch expression covers each enum constant; adding a state means adding a case here
        // and in colour().
        return switch (entry.state()) {
            case DROPPED -> Component.m_237115_("akumalib.fruits.state.dropped");
            case HELD -> named
                    ? Component.m_237110_("akumalib.fruits.state.held", entry.holder())
                    : Component.m_237115_("akumalib.fruits.state.held.unknown");
            case EATEN -> named
                    ? Component.m_237110_("akumalib.fruits.state.eaten", entry.holder())
                    : Component.m_237115_("akumalib.fruits.state.eaten.unknown");
        };
    }

    private static int colour(FruitRegister.State state) {
        return switch (state) {
            case DROPPED -> DROPPED;
            case HELD -> HELD;
            case EATEN -> EATEN;
        };
    }

    private static int colour(@Nullable FruitRegister.Entry entry) {
        // No entry means the fruit is free, which uses the same colour as the free state text.
        return entry == null ? MmnmGui.GAINED : colour(entry.state());
    }

    /** A name no wider than the line, the rest under an ellipsis. */
    private String cut(String name, int width) {
        if (this.f_96547_.m_92895_(name) <= width) {
            return name;
        }
        // Trims to the width left after the ellipsis, then strips trailing spaces, so no space
        // sits before the ellipsis.
        return this.f_96547_.m_92834_(name, width - this.f_96547_.m_92895_(ELLIPSIS)).stripTrailing()
                + ELLIPSIS;
    }

    private int smallWidth(Component text) {
        // Small text is drawn at 0.75 scale, so the width is scaled and rounded up: a 30-pixel
        // label gives 23.
        return (int) Math.ceil(this.f_96547_.m_92852_(text) * 0.75F);
    }

    private int filterY() {
        return top() + 14 + ROWS_Y - 9;
    }

    /** Tier labels sit right-aligned on the filter line. */
    private int tierX(int t) {
        // With labels 20 pixels wide, tier 3 starts at list offset 92 and ends at 112, the
        // column's right edge; tiers 2 and 1 step left by 24 each, to 68 and 44.
        return left() + 22 + 112 - (4 - t) * (tierWidth() + 4) + 4;
    }

    private int tierWidth() {
        // Every tier label is measured with the tier 3 text, so all three get the same spacing and
        // hit-box width.
        return smallWidth(Component.m_237110_("akumalib.fruits.filter.tier", 3));
    }

    private int rowY(int row) {
        return top() + 14 + ROWS_Y + row * ROW;
    }

    private boolean canGo() {
        FruitRegister.Entry entry = this.chosen == null ? null : this.taken.get(this.chosen);
        return this.operator && entry != null && entry.state() == FruitRegister.State.DROPPED
                && entry.pos() != null && entry.dimension() != null;
    }

    private boolean overGo(double mx, double my) {
        // The hit box starts at left() + 156, the same x that renderChosen uses, and is one pixel
        // taller than the text.
        return canGo() && over(mx, my, left() + 156, this.goY - 1,
                smallWidth(Component.m_237115_("akumalib.fruits.go")) + 2, 9);
    }
}
