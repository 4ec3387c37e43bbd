/*
 * Shows the registered professions with each one's level and XP bar, filtered by the local
 * player's profession mode. In crew mode it lets the player choose, or take next, a profession by
 * clicking a row button twice; the second click sends a ChooseProfessionPacket to the server.
 * m_7856_ builds the filtered list and the buttons, and rendering, clicks and scrolling all index
 * that same list through scroll. Each tick compares a state string with the one saved at the last
 * rebuild and rebuilds when it differs, so server-side changes show up. Clicking a row opens
 * ProfessionPageScreen with this screen as its parent, and Esc goes back to the parent.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.professions.ProfessionProgress;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseProfessionPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * The player's own profession list, with its progress bars.
 */
public class ProfessionsScreen extends Screen {

    private static final int WIDTH = 250;
    private static final int HEIGHT = 196;

    /**
     * Row pitch; planks are drawn ROW - 2 = 28 high, which leaves a 2-pixel gap between rows.
     */
    private static final int ROW = 30;
    private static final int VISIBLE_ROWS = 5;
    /**
     * Rows start this far below the panel top; five rows take 150 pixels, so the last row ends at
     * 186, inside HEIGHT 196.
     */
    private static final int HEADER = 36;
    /**
     * Planks run from left + 18 to left + 232, which leaves room for the scroll bar drawn at left
     * + 236.
     */
    private static final int PLANK_WIDTH = 214;

    @Nullable
    private final Screen parent;
    /**
     * Rebuilt by m_7856_; row i on screen is element scroll + i.
     */
    private List<Profession> professions = List.of();
    /**
     * Index of the first visible row, kept within 0..maxScroll().
     */
    private int scroll;
    /** The profession whose confirmation is pending, or null. */
    @Nullable
    private ResourceLocation confirming;
    /** State at the last rebuild, to catch changes made from elsewhere. */
    private String lastState = "";
    /** Whether the list shows the professions that can be taken next. */
    private boolean taking;

    public ProfessionsScreen() {
        this(null);
    }

    public ProfessionsScreen(@Nullable Screen parent) {
        super(Component.m_237115_("akumalib.professions.title"));
        this.parent = parent;
    }

    /**
     * Esc returns to the parent screen, if there is one, rather than closing outright.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null && this.parent != null) {
            this.f_96541_.m_91152_(this.parent);
        } else {
            super.m_7379_();
        }
    }

    @Override
    protected void m_7856_() {
        // Copied into an ArrayList so that it can be sorted and filtered in place.
        this.professions = new ArrayList<>(AkumaProfessionRegistry.all());
        this.professions.sort(Comparator.comparing(p -> p.getDisplayName().getString()));

        Player player = this.player();
        // Professions set to Disabled are not shown in the list at all.
        if (player != null) {
            this.professions.removeIf(p -> AkumaProfessions.isDisabled(player, p));
        }
        // Solo mode keeps the full sorted list.
        if (player != null && AkumaProfessions.getMode(player) == ProfessionMode.CREW) {
            List<Profession> trades = AkumaProfessions.getTrades(player);

            if (this.taking && AkumaProfessions.canTakeAnyNext(player)) {
                // The take view lists only the professions that can be taken next.
                this.professions.removeIf(p -> AkumaProfessions.canTakeNext(player, p)
                        != AkumaProfessions.NextTrade.OK);
            } else {
                this.taking = false;
                // A crew that already has trades sees only those.
                if (!trades.isEmpty()) {
                    // This replaces the sorted list, so rows follow the order returned by
                    // getTrades.
                    this.professions = new ArrayList<>(trades);
                }
            }
        }

        // Re-clamped because filtering can shrink the list: with scroll 3 and a list cut to 4
        // entries, maxScroll is 0, so scroll becomes 0.
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll());
        // Saved after the list is built, so m_86600_ only rebuilds on later changes.
        this.lastState = this.state();

        // The toggle appears in the take view (to go back) or when a profession can be taken.
        if (player != null && (this.taking || AkumaProfessions.canTakeAnyNext(player))) {
            this.m_142416_(Button.m_253074_(
                            Component.m_237115_(this.taking
                                    ? "akumalib.professions.back"
                                    : "akumalib.professions.take"),
                            b -> {
                                // The list changes with the view, so the pending confirmation and
                                // the scroll position are reset before the rebuild.
                                this.taking = !this.taking;
                                this.confirming = null;
                                this.scroll = 0;
                                this.m_232761_();
                            })
                    .m_252987_(this.left() + WIDTH - 76, this.top() + 6, 68, 14)
                    .m_253136_());
        }

        if (!this.canChoose()) {
            return;
        }

        String warning = this.taking
                ? "akumalib.professions.take.warning"
                : "akumalib.professions.choose.warning";
        // One button per visible row; each lambda captures its row's id, and scrolling rebuilds
        // the buttons for the new rows.
        for (int i = 0; i < this.visibleCount(); i++) {
            ResourceLocation id = this.professions.get(this.scroll + i).getId();
            Button button = Button.m_253074_(
                            Component.m_237115_(id.equals(this.confirming)
                                    ? "akumalib.professions.confirm"
                                    : "akumalib.professions.choose"),
                            b -> this.choose(id))
                    .m_252987_(this.plankLeft() + PLANK_WIDTH - 62, this.rowTop(i) + 5, 54, 16)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_(warning)))
                    .m_253136_();
            this.m_142416_(button);
        }
    }

    /**
     * A first click marks the id as pending and the rebuild relabels its button to confirm; a
     * second click on the same id sends the packet. Clicking another row moves the pending mark.
     * The list itself is not changed here; m_86600_ picks up the server's answer.
     */
    private void choose(ResourceLocation id) {
        // The first click asks for confirmation, the second sends the choice.
        if (id.equals(this.confirming)) {
            AkumaNetwork.CHANNEL.sendToServer(new ChooseProfessionPacket(id));
            this.confirming = null;
        } else {
            this.confirming = id;
        }
        this.m_232761_();
    }

    /**
     * Choosing is possible in crew mode, either in the take view or while no profession is chosen
     * yet.
     */
    private boolean canChoose() {
        Player player = this.player();
        return player != null
                && AkumaProfessions.getMode(player) == ProfessionMode.CREW
                && (this.taking || AkumaProfessions.getChosen(player).isEmpty());
    }

    /**
     * Joins the mode, the trades list's string form and canTakeAnyNext; with no player it is
     * empty.
     */
    private String state() {
        Player player = this.player();
        if (player == null) {
            return "";
        }
        return AkumaProfessions.getMode(player) + "|" + AkumaProfessions.getTrades(player)
                + "|" + AkumaProfessions.canTakeAnyNext(player);
    }

    /**
     * The pending confirmation is cleared because the rebuilt rows may differ.
     */
    @Override
    public void m_86600_() {
        // Rebuilds when the profession state changed since the last rebuild.
        if (!Objects.equals(this.lastState, this.state())) {
            this.confirming = null;
            this.m_232761_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so a choose button lying on a plank does not also open the
        // page.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0 || this.f_96541_ == null) {
            return false;
        }
        for (int i = 0; i < this.visibleCount(); i++) {
            int y = this.rowTop(i);
            // Same hit box as the hover test in renderRow.
            if (mouseX >= this.plankLeft() && mouseX < this.plankLeft() + PLANK_WIDTH
                    && mouseY >= y && mouseY < y + ROW - 2) {
                this.f_96541_.m_91152_(
                        new ProfessionPageScreen(this.professions.get(this.scroll + i), this));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves exactly one row per event whatever the size of delta; a positive delta (for
        // example 3.0, signum 1) moves up one row.
        int next = Mth.m_14045_(this.scroll - (int) Math.signum(delta), 0, this.maxScroll());
        if (next != this.scroll) {
            this.scroll = next;
            this.m_232761_();
        }
        // The scroll is always consumed, even when the position is already at its limit.
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);

        Player player = this.player();
        int left = this.left();
        int top = this.top();

        MmnmGui.parchment(gui, left, top, WIDTH, HEIGHT);
        gui.m_280614_(this.f_96547_, this.f_96539_,
                left + (WIDTH - this.f_96547_.m_92852_(this.f_96539_)) / 2, top + 12,
                MmnmGui.INK, false);

        // Without a player, only the panel and the title are drawn.
        if (player == null) {
            return;
        }

        ProfessionMode mode = AkumaProfessions.getMode(player);
        MutableComponent modeText = Component.m_237115_(mode == ProfessionMode.CREW
                ? "akumalib.professions.mode.crew"
                : "akumalib.professions.mode.solo");

        // A crew with more than one trade slot shows how many it holds, and the next trade level until full.
        int max = AkumaProfessions.maxTrades(player);
        int held = AkumaProfessions.getTrades(player).size();
        // For example, held 2 of max 3 shows the trades text with the next trade level; held 3 of
        // 3 shows the full text.
        if (mode == ProfessionMode.CREW && max > 1 && held > 0) {
            modeText = held >= max
                    ? Component.m_237110_("akumalib.professions.trades.full", held, max)
                    : Component.m_237110_("akumalib.professions.trades", held, max,
                            AkumaProfessions.nextTradeLevel(player));
        }

        // The take-view title, then the not-chosen warning, override the mode or trades text.
        if (this.taking) {
            modeText = Component.m_237115_("akumalib.professions.take.title")
                    .m_130940_(ChatFormatting.DARK_GREEN);
        } else if (this.canChoose()) {
            modeText = Component.m_237115_("akumalib.professions.none_chosen")
                    .m_130940_(ChatFormatting.DARK_RED);
        }

        gui.m_280614_(this.f_96547_, modeText,
                left + (WIDTH - this.f_96547_.m_92852_(modeText)) / 2, top + 23,
                MmnmGui.INK_DIM, false);

        if (this.professions.isEmpty()) {
            gui.m_280614_(this.f_96547_, Component.m_237115_("akumalib.professions.none"),
                    this.plankLeft(), top + HEADER + 8, MmnmGui.INK, false);
        }

        for (int i = 0; i < this.visibleCount(); i++) {
            this.renderRow(gui, player, this.professions.get(this.scroll + i),
                    this.plankLeft(), this.rowTop(i), mouseX, mouseY);
        }

        if (this.maxScroll() > 0) {
            int trackTop = top + HEADER;
            int trackHeight = VISIBLE_ROWS * ROW;
            // The bar is proportional to the visible share: with 10 professions it is 150 * 5 / 10
            // = 75 high, and with scroll 2 of maxScroll 5 its top is trackTop + 75 * 2 / 5 =
            // trackTop + 30. It is never shorter than 10.
            int barHeight = Math.max(10, trackHeight * VISIBLE_ROWS / this.professions.size());
            int barTop = trackTop + (trackHeight - barHeight) * this.scroll / this.maxScroll();
            gui.m_280509_(left + WIDTH - 14, barTop, left + WIDTH - 12, barTop + barHeight, MmnmGui.INK_DIM);
        }

        MutableComponent pageText = Component.m_237115_("akumalib.professions.open_page");
        gui.m_280168_().m_85836_();
        // The hint is drawn at 0.66 scale, so subtracting 0.33 of its unscaled width centres it.
        gui.m_280168_().m_252880_(left + WIDTH / 2f - this.f_96547_.m_92852_(pageText) * 0.33f,
                top + HEIGHT - 16, 0);
        gui.m_280168_().m_85841_(0.66f, 0.66f, 1f);
        gui.m_280614_(this.f_96547_, pageText, 0, 0, MmnmGui.INK_DIM, false);
        gui.m_280168_().m_85849_();

        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    private void renderRow(GuiGraphics gui, Player player, Profession profession,
                           int x, int y, int mouseX, int mouseY) {
        boolean crew = AkumaProfessions.getMode(player) == ProfessionMode.CREW;
        // Compared by reference, so it matches only the same Profession instance.
        boolean chosen = crew && !this.taking
                && AkumaProfessions.getChosen(player).map(chosenOne -> chosenOne == profession).orElse(false);
        boolean hover = mouseX >= x && mouseX < x + PLANK_WIDTH
                && mouseY >= y && mouseY < y + ROW - 2;
        boolean ready = AkumaProfessions.canPractice(player, profession);

        MmnmGui.plank(gui, x, y, PLANK_WIDTH, ROW - 2, hover);

        // An icon pushes the text further right.
        int text = x + 8;
        // render reports whether it drew an icon; if so, the text starts 21 pixels past the icon
        // position.
        if (ProfessionIcons.render(gui, profession, x + 7, y + 6)) {
            text = x + 7 + 21;
        }

        ProfessionProgress progress = AkumaProfessions.getProgress(player, profession);
        // Professions that cannot be practised are drawn dimmed, in both the name and the XP bar.
        int nameColour = ready ? MmnmGui.ON_WOOD : MmnmGui.ON_WOOD_DIM;
        gui.m_280614_(this.f_96547_, profession.getDisplayName(),
                text, y + 4, nameColour, true);

        MutableComponent level = Component.m_237110_("akumalib.professions.level",
                progress.level());
        // With choose buttons, the level ends at plank + 146, 6 pixels left of the 54-wide button
        // at plank + 152.
        int levelRight = this.canChoose() ? x + PLANK_WIDTH - 54 - 14 : x + PLANK_WIDTH - 12;
        gui.m_280614_(this.f_96547_, level, levelRight - this.f_96547_.m_92852_(level), y + 4, nameColour, true);

        // The bar spans from the text start to the right edge of the level text.
        MmnmGui.xpBar(gui, text, y + 16, levelRight - text, progress, ready);

        // Unknown progress gives an empty line, the maximum level gives the max text, and
        // otherwise the line shows XP into the level against XP needed for the next one.
        MutableComponent detail = progress.isUnknown()
                ? Component.m_237119_()
                : progress.isMaxLevel()
                    ? Component.m_237115_("akumalib.professions.max")
                    : Component.m_237110_("akumalib.professions.xp",
                            progress.xpIntoLevel(), progress.xpForNextLevel());
        // The chosen profession is marked after its XP.
        MutableComponent line = chosen
                ? detail.m_6881_().m_130946_("  ")
                      .m_7220_(Component.m_237115_("akumalib.professions.chosen"))
                : detail;
        gui.m_280168_().m_85836_();
        // Detail text is drawn at 0.6 scale under the bar.
        gui.m_280168_().m_252880_(text, y + 22, 0);
        gui.m_280168_().m_85841_(0.6f, 0.6f, 1f);
        gui.m_280614_(this.f_96547_, line, 0, 0, MmnmGui.ON_WOOD_DIM, false);
        gui.m_280168_().m_85849_();
    }

    @Nullable
    private Player player() {
        // Null while the screen has no client or the client has no player.
        return this.f_96541_ == null ? null : this.f_96541_.f_91074_;
    }

    private int visibleCount() {
        // With scroll clamped this is never negative; an empty list gives 0, so no rows or buttons
        // are made.
        return Math.min(VISIBLE_ROWS, this.professions.size() - this.scroll);
    }

    private int maxScroll() {
        return Math.max(0, this.professions.size() - VISIBLE_ROWS);
    }

    private int left() {
        // Centres the panel; integer division drops the odd pixel.
        return (this.f_96543_ - WIDTH) / 2;
    }

    private int top() {
        return (this.f_96544_ - HEIGHT) / 2;
    }

    private int plankLeft() {
        return this.left() + 18;
    }

    private int rowTop(int index) {
        return this.top() + HEADER + index * ROW;
    }
}
