/*
 * Draws one profession's talent web inside a centred frame, lets the player pan, zoom and pick
 * nodes, and sends a TakeTalentPacket when the picked node may be taken. m_7856_ sets the frame
 * bounds, then fits the web's node extents into the box to derive zoom and pan. Every box, panel
 * and button helper reads those bounds, so that method must run before drawing or hit tests.
 * screenX and screenY map web coordinates through the box centre, pan and zoom, and nodeAt, at,
 * the link drawing and node drawing all share that mapping. The static field last remembers the
 * most recently constructed profession for forKey.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;
import com.garrezo.akumalib.api.professions.talents.TalentNode;
import com.garrezo.akumalib.api.professions.talents.TalentWeb;
import com.garrezo.akumalib.api.professions.talents.TalentWebs;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.TakeTalentPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;

/**
 * The talent web screen for one profession.
 *
 * <p>The web pans ({@code drag}) and zooms ({@code scroll}); a node is picked by clicking it, and the
 * take button asks the server for it with a {@link TakeTalentPacket}.
 */
public class TalentWebScreen extends Screen {

    /**
     * Width of the details column right of the box; also the take button's width and the wrap
     * width for titles and prompts.
     */
    private static final int PANEL = 118;
    private static final int MARGIN = 8;
    /** The screen's largest size; on smaller screens it shrinks to fit. */
    private static final int MOST_WIDTH = 427;
    private static final int MOST_HEIGHT = 240;
    /**
     * Height of the take button, used by both the click test and the drawing.
     */
    private static final int BUTTON_H = 20;

    /// Colours
    private static final int SEA = -15851472;
    private static final int LINK = -12162944;
    private static final int LINK_TAKEN = -2965906;
    private static final int SMALL = -11102530;
    private static final int MAJOR = -1920450;
    private static final int ABILITY = -3257790;
    private static final int RIM = -1511692;
    /**
     * Overlay for nodes that are neither taken nor open; drawn at a raised depth so it covers
     * their icons too.
     */
    private static final int DARK = -1341251536;

    /**
     * Static, so it outlives each screen; every constructor overwrites it and forKey reads it, and
     * it stays null until a screen is first built.
     */
    @Nullable
    private static ResourceLocation last;

    private final Profession profession;
    @Nullable
    private final Screen parent;

    /**
     * Pixel offset of the web origin from the box centre; dragging adds raw mouse deltas and
     * scrolling rescales it with the zoom.
     */
    private double panX, panY;
    private double zoom = 1.0;
    @Nullable
    private String picked;

    /**
     * Frame bounds in screen pixels, all zero until m_7856_ runs.
     */
    private int left, top, right, bottom;

    public TalentWebScreen(Profession profession, @Nullable Screen parent) {
        super(Component.m_237110_("akumalib.talents.title", profession.getDisplayName()));
        this.profession = profession;
        this.parent = parent;
        // Records the id so forKey can reopen this profession next time.
        last = profession.getId();
    }

    /** The last opened profession if it still has a web the player may use, else the first one that does. */
    @Nullable
    public static Profession forKey(Player player) {
        // The remembered profession wins only if it is still registered, still has a web and the
        // player may practice it; otherwise the first registry entry passing the same checks is
        // used, and null means none qualifies.
        final Profession profession = last == null ? null : AkumaProfessionRegistry.get(last);
        if (profession != null && TalentWebs.get(last) != null && AkumaProfessions.canPractice(player, profession)) {
            return profession;
        }
        for (Profession p : AkumaProfessionRegistry.all()) {
            if (p.getId() != null && TalentWebs.get(p.getId()) != null && AkumaProfessions.canPractice(player, p)) {
                return p;
            }
        }
        return null;
    }

    @Nullable
    private TalentWeb web() {
        // Looked up on every call rather than cached, so callers each check for null.
        return TalentWebs.get(profession.getId());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Switches back to the screen this one was opened from, which may be null.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    // The frame's edge margin; everything is kept inside it.
    private static final int EDGE = 16;

    /**
     * Worked example with a frame at 0,0 to 427,240: the box spans 28..279 by 38..206, and the
     * panel starts at 285, six pixels right of the box.
     */
    private int boxLeft()   { return left + MARGIN + EDGE + 4; }
    private int boxTop()    { return top + MARGIN + EDGE + 14; }
    private int boxRight()  { return right - MARGIN - EDGE - PANEL - 6; }
    private int boxBottom() { return bottom - MARGIN - EDGE - 10; }
    private int panelLeft() { return right - MARGIN - EDGE - PANEL; }

    @Override
    protected void m_7856_() {
        // Caps the frame at its largest size and centres it; a 480 by 270 screen gives left 26 and
        // top 15.
        final int width = Math.min(f_96543_, MOST_WIDTH);
        final int height = Math.min(f_96544_, MOST_HEIGHT);
        left = (f_96543_ - width) / 2;
        top = (f_96544_ - height) / 2;
        right = left + width;
        bottom = top + height;

        // With no web the bounds are still set, but zoom and pan keep their earlier values.
        final TalentWeb web = web();
        if (web == null) {
            return;
        }
        // Fit the whole web into the box
        int minX = -8, maxX = 8, minY = -8, maxY = 8;
        for (TalentNode node : web.nodes().values()) {
            // Half-size plus a 3-unit margin, so a node's rim is not cut at the box edge.
            final int size = half(node) + 3;
            minX = Math.min(minX, node.x() - size);
            maxX = Math.max(maxX, node.x() + size);
            minY = Math.min(minY, node.y() - size);
            maxY = Math.max(maxY, node.y() + size);
        }
        // The smaller of the width and height ratios is used, clamped to 0.5..1.0, so fitting
        // never enlarges the web. For example, extents of 200 by 200 in a 251 by 168 box give
        // ratios 1.255 and 0.84, and the zoom is 0.84.
        zoom = Mth.m_14008_(
                Math.min((double) (boxRight() - boxLeft()) / (maxX - minX),
                        (double) (boxBottom() - boxTop()) / (maxY - minY)),
                0.5, 1.0);
        // Centres the extents' midpoint; with minX -40 and maxX 120 the midpoint is 40, so panX is
        // -40 times zoom and a node at x 40 lands on the box centre.
        panX = -(minX + maxX) / 2d * zoom;
        panY = -(minY + maxY) / 2d * zoom;
    }

    /** The take button's bounds, {@code {x, y, width, height}}. */
    public int[] takeButton() {
        // Sits at the panel's left edge with its bottom 10 pixels above the box bottom; the click
        // test, the label and the description cut-off all read it.
        return new int[] { panelLeft(), boxBottom() - BUTTON_H - 10, PANEL, BUTTON_H };
    }

    /** Where a node sits on screen. */
    private double screenX(TalentNode node) {
        // Box centre plus pan plus scaled web x; for example, centre 153.5, panX -33.6, zoom 0.84
        // and node x 40 give 153.5.
        return (boxLeft() + boxRight()) / 2d + panX + node.x() * zoom;
    }

    private double screenY(TalentNode node) {
        return (boxTop() + boxBottom()) / 2d + panY + node.y() * zoom;
    }

    /** A node's screen position, or {@code {-1, -1}}. */
    public int[] at(String bonus) {
        final TalentWeb web = web();
        final TalentNode node = web == null ? null : web.nodes().get(bonus);
        return node == null ? new int[] { -1, -1 } : new int[] { (int) screenX(node), (int) screenY(node) };
    }

    private static int half(TalentNode node) {
        // Half-size in web units before zoom: 4 for SMALL, 10 for every other kind.
        return node.kind() == TalentNode.Kind.SMALL ? 4 : 10;
    }

    @Nullable
    private TalentNode nodeAt(double x, double y) {
        final TalentWeb web = web();
        // Points outside the box never hit, even when a node's square reaches past its edge.
        if (web == null || x < boxLeft() || x >= boxRight() || y < boxTop() || y >= boxBottom()) {
            return null;
        }
        for (TalentNode node : web.nodes().values()) {
            // The hit area is a square of at least 4 pixels, so small nodes stay clickable when
            // zoomed out: at zoom 0.5 a SMALL node would be 2 but is raised to 4. Where squares
            // overlap, the first node in map order wins.
            final double r = Math.max(4, half(node) * zoom);
            if (Math.abs(x - screenX(node)) <= r && Math.abs(y - screenY(node)) <= r) {
                return node;
            }
        }
        return null;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // With button 0, a node under the pointer is picked first; only a miss goes on to the take
        // button test.
        if (button == 0) {
            final TalentNode node = nodeAt(x, y);
            if (node != null) {
                picked = node.id();
                return true;
            }
            final int[] take = takeButton();
            final LocalPlayer player = f_96541_ == null ? null : f_96541_.f_91074_;
            // A packet goes out only with a picked node, a player, the pointer inside the button
            // and canTake passing on this side.
            if (picked != null && player != null
                    && x >= take[0] && x < take[0] + take[2] && y >= take[1] && y < take[1] + take[3]
                    && AkumaTalents.canTake(player, profession, picked)) {
                AkumaNetwork.CHANNEL.sendToServer(new TakeTalentPacket(profession.getId(), picked));
                return true;
            }
        }
        // Other buttons, and presses that hit nothing, fall through to the superclass.
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Dragging only pans while the pointer is inside the box, and the deltas are added
        // unscaled, so the web follows the pointer one-to-one at any zoom.
        if (button == 0 && x >= boxLeft() && x < boxRight() && y >= boxTop() && y < boxBottom()) {
            panX += dx;
            panY += dy;
            return true;
        }
        return super.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // Worked example: zoom 1 to 1.25 with panX -40 gives panX -50, and the web point at x 40
        // stays at offset 0, since -40 + 40 = -50 + 50.
        final double before = zoom;
        // Each step multiplies by 1.25 or its inverse 0.8, clamped to 0.5..3.0; a delta of zero
        // counts as zooming out.
        zoom = Mth.m_14008_(zoom * (delta > 0 ? 1.25 : 0.8), 0.5, 3.0);
        // Zoom on the centre of the box, so the web grows in place rather than running off
        panX *= zoom / before;
        panY *= zoom / before;
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        m_280273_(g);
        // The parchment frame is drawn inset by MARGIN on every side.
        MmnmGui.parchment(g, left + MARGIN, top + MARGIN, right - left - MARGIN * 2, bottom - top - MARGIN * 2);

        final LocalPlayer player = f_96541_ == null ? null : f_96541_.f_91074_;
        final TalentWeb web = web();
        // Without a player, only the background and parchment are drawn.
        if (player == null) return;
        final int level = AkumaProfessions.getProgress(player, profession).level();

        // Header: the title, the level - and what's left to spend
        g.m_280614_(f_96547_, profession.getDisplayName(), boxLeft(), top + MARGIN + 16,
                MmnmGui.INK, false);
        g.m_280614_(f_96547_, Component.m_237110_("akumalib.page.level", level),
                boxLeft() + f_96547_.m_92852_(profession.getDisplayName()) + 8, top + MARGIN + 16,
                MmnmGui.INK_DIM, false);
        // The singular key is chosen only for exactly one point; the text is right-aligned by
        // subtracting its width from the frame's right edge, and it uses the gained colour when
        // points remain.
        final int pointsLeft = AkumaTalents.pointsLeft(player, profession);
        final Component pointsLeftText = Component.m_237110_(
                pointsLeft == 1 ? "akumalib.talents.point_left" : "akumalib.talents.points_left", pointsLeft);
        g.m_280614_(f_96547_, pointsLeftText,
                right - MARGIN - 16 - f_96547_.m_92852_(pointsLeftText), top + MARGIN + 16,
                pointsLeft > 0 ? MmnmGui.GAINED : MmnmGui.INK_DIM, false);

        // The web
        g.m_280509_(boxLeft() - 1, boxTop() - 1, boxRight() + 1, boxBottom() + 1, MmnmGui.INK);
        g.m_280509_(boxLeft(), boxTop(), boxRight(), boxBottom(), SEA);

        // With no web, a notice fills the box and the details panel is skipped.
        if (web == null) {
            g.m_280614_(f_96547_, Component.m_237115_("akumalib.talents.none"),
                    boxLeft() + 6, boxTop() + 6, RIM, false);
            super.m_88315_(g, mouseX, mouseY, partialTicks);
            return;
        }

        final Set<String> taken = AkumaTalents.taken(player, profession);
        g.m_280588_(boxLeft(), boxTop(), boxRight(), boxBottom());
        // The screen position of web origin 0,0; start nodes link from here and the origin square
        // is drawn here.
        final double cx = (boxLeft() + boxRight()) / 2d + panX;
        final double cy = (boxTop() + boxBottom()) / 2d + panY;
        // Start links are coloured as taken once their start node is taken.
        for (String start : web.starts()) {
            final TalentNode node = web.nodes().get(start);
            line(g, cx, cy, screenX(node), screenY(node), taken.contains(start) ? LINK_TAKEN : LINK);
        }
        web.links().forEach((a, targets) -> targets.forEach(b -> {
            // Only pairs where a sorts before b are drawn, so a pair listed under both ends is
            // drawn once; a link counts as taken only when both ends are taken.
            if (a.compareTo(b) < 0) {
                final TalentNode na = web.nodes().get(a), nb = web.nodes().get(b);
                line(g, screenX(na), screenY(na), screenX(nb), screenY(nb),
                        taken.contains(a) && taken.contains(b) ? LINK_TAKEN : LINK);
            }
        }));
        // Drawn after the links so it covers their ends, and before the nodes so nodes cover
        // links.
        square(g, cx, cy, 5 * zoom, RIM, RIM);
        for (TalentNode node : web.nodes().values()) {
            node(g, web, node, taken);
        }
        g.m_280618_();

        // Legend
        small(g, Component.m_237115_("akumalib.talents.hint"),
                boxLeft(), boxBottom() + 4, MmnmGui.INK_DIM);

        // Details of the picked node, or a prompt to pick one
        panel(g, player, web, taken, mouseX, mouseY);

        // Called last, so the superclass's drawing sits above the web and panel.
        super.m_88315_(g, mouseX, mouseY, partialTicks);
    }

    /**
     * Each node is drawn in layers: its square or diamond, an outline if picked, its icon, then a
     * darkening overlay or an open dot.
     */
    private void node(GuiGraphics g, TalentWeb web, TalentNode node, Set<String> taken) {
        final double x = screenX(node), y = screenY(node);
        final double half = half(node) * zoom;
        final boolean owned = taken.contains(node.id());
        // A node can only be open when it is not owned; web.open decides from the taken set.
        final boolean open = !owned && web.open(taken, node.id());
        final int fill = switch (node.kind()) {
            case SMALL -> SMALL;
            case MAJOR -> MAJOR;
            case ABILITY -> ABILITY;
        };
        final boolean isPicked = node.id().equals(picked);

        // Ability nodes are drawn rotated 45 degrees about their centre to form a diamond.
        if (node.kind() == TalentNode.Kind.ABILITY) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_85837_(x, y, 0);
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(45));
            square(g, 0, 0, half, isPicked ? 0xFFFFFFFF : RIM, fill);
            g.m_280168_().m_85849_();
        } else {
            square(g, x, y, half, isPicked ? 0xFFFFFFFF : RIM, fill);
        }
        // Outline the node currently shown in the panel
        if (isPicked) {
            // A diamond's corners reach about 1.41 times the half-size, so 1.5 covers them; at
            // zoom 1 an ability node's outline reaches 18 pixels and other kinds reach 13.
            final int reach = (int) (half * (node.kind() == TalentNode.Kind.ABILITY ? 1.5 : 1.0)) + 3;
            g.m_280637_((int) x - reach, (int) y - reach, reach * 2, reach * 2, 0xFFFFFFFF);
        }

        // The icon - drawn at its 16px size and scaled with the pose
        final ItemStack icon = icon(node);
        final ResourceLocation artwork = abilityPicture(node);
        // Ability artwork takes precedence over the item icon; an item icon is shown only on
        // non-SMALL nodes, and nothing is drawn if neither applies.
        if (artwork != null || (!icon.m_41619_() && node.kind() != TalentNode.Kind.SMALL)) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_85837_(x, y, 0);
            // Scaling about the node centre turns the 16-pixel icon at -8..8 into 16 times zoom
            // pixels.
            g.m_280168_().m_85841_((float) zoom, (float) zoom, 1f);
            if (artwork != null) {
                // The whole texture is drawn, whatever its size
                RenderSystem.enableBlend();
                g.m_280411_(artwork, -8, -8, 16, 16, 0, 0, 1, 1, 1, 1);
                RenderSystem.disableBlend();
            } else {
                g.m_280480_(icon, -8, -8);
            }
            g.m_280168_().m_85849_();
        }

        // Darken what can't be taken yet; a dot on what is open to take.
        g.m_280168_().m_85836_();
        // Raised depth so the overlay and dot draw over the item icons.
        g.m_280168_().m_252880_(0, 0, 200);
        if (!owned && !open) {
            // The overlay is an axis-aligned square one pixel larger than the node, so it also
            // covers the rim, even on diamonds.
            g.m_280509_((int) (x - half - 1), (int) (y - half - 1), (int) (x + half + 1), (int) (y + half + 1), DARK);
        } else if (open) {
            // A 2 by 2 white dot marks nodes that may be taken next.
            g.m_280509_((int) x - 1, (int) y - 1, (int) x + 1, (int) y + 1, 0xFFFFFFFF);
        }
        g.m_280168_().m_85849_();
    }

    /** The icon of the ability on an ability node, or null. */
    @Nullable
    private static ResourceLocation abilityPicture(TalentNode node) {
        // Null when the node names no ability or the ability registry has no entry for it;
        // otherwise the result is whatever getIcon returns.
        if (node.ability() == null) return null;
        final var ability = WyRegistry.ABILITIES.get().getValue(node.ability());
        return ability == null ? null : ability.getIcon();
    }

    private static ItemStack icon(TalentNode node) {
        final var item = node.icon() == null ? null : ForgeRegistries.ITEMS.getValue(node.icon());
        // A missing or unregistered item id yields the empty stack, which the icon check above
        // treats as no icon.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    private static void square(GuiGraphics g, double x, double y, double half, int rim, int fill) {
        // The rim rectangle is one pixel larger on every side and the fill is painted over it;
        // coordinates are truncated to ints.
        g.m_280509_((int) (x - half - 1), (int) (y - half - 1), (int) (x + half + 1), (int) (y + half + 1), rim);
        g.m_280509_((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half), fill);
    }

    private static void line(GuiGraphics g, double x1, double y1, double x2, double y2, int colour) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(x1, y1, 0);
        // Rotates to the segment's angle, then draws a 2-pixel-thick bar along x whose length is
        // rounded up; from 0,0 to 3,4 the bar is 5 long.
        g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) Math.atan2(y2 - y1, x2 - x1)));
        g.m_280509_(0, -1, (int) Math.ceil(Math.hypot(x2 - x1, y2 - y1)), 1, colour);
        g.m_280168_().m_85849_();
    }

    private void small(GuiGraphics g, Component text, int x, int y, int colour) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        // Translating before scaling keeps x and y in unscaled screen pixels while the text
        // shrinks to three quarters.
        g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
        g.m_280614_(f_96547_, text, 0, 0, colour, false);
        g.m_280168_().m_85849_();
    }

    // ========================================================================
    /// Details

    /** The talent's name. */
    public static Component title(TalentWeb web, TalentNode node) {
        // The same key with ".desc" appended gives the description.
        return Component.m_237115_(key(web, node));
    }

    /** What it does, with its value - shown as a percent when under one. */
    public static Component description(TalentWeb web, TalentNode node) {
        final double value = node.value();
        // Values under 1 in magnitude become percents, whole values lose their decimals, and
        // others print as doubles: 0.15 gives 15%, -0.5 gives -50%, 3.0 gives 3 and 2.5 gives 2.5.
        final String text = Math.abs(value) < 1
                ? Math.round(value * 100) + "%"
                : value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
        return Component.m_237110_(key(web, node) + ".desc", text);
    }

    private static String key(TalentWeb web, TalentNode node) {
        // Built as talent.<m_135827_>.<m_135815_>.<bonus> from the web's profession location and
        // the node's bonus.
        return "talent." + web.profession().m_135827_() + "." + web.profession().m_135815_() + "." + node.bonus();
    }

    private void panel(GuiGraphics g, Player player, TalentWeb web, Set<String> taken, int mouseX, int mouseY) {
        final int x = panelLeft();
        int y = boxTop();
        // Null either when nothing is picked or when the picked id is not in the current web.
        final TalentNode node = picked == null ? null : web.nodes().get(picked);

        if (node == null) {
            // The prompt wraps at panel width, with 10 pixels per line.
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_("akumalib.talents.pick"), PANEL)) {
                g.m_280649_(f_96547_, line, x, y, MmnmGui.INK_DIM, false);
                y += 10;
            }
            return;
        }

        for (FormattedCharSequence line : f_96547_.m_92923_(title(web, node), PANEL)) {
            g.m_280649_(f_96547_, line, x, y, MmnmGui.INK, false);
            y += 10;
        }
        final Component kind = Component.m_237115_(
                "akumalib.talents.kind." + node.kind().name().toLowerCase(Locale.ROOT));
        // Ability nodes get their own label colour; the other kinds use dim ink.
        small(g, kind, x, y + 1, node.kind() == TalentNode.Kind.ABILITY ? 0xFFB03A32 : MmnmGui.INK_DIM);
        y += 12;
        // Draw only what fits above the take button
        final int[] take = takeButton();
        // Wrapping at PANEL + 39 before the 0.75 scale gives about 117.75 pixels, which fits the
        // 118-wide panel; lines stop once y passes 10 above the button.
        for (FormattedCharSequence line : f_96547_.m_92923_(description(web, node), PANEL + 39)) {
            if (y > take[1] - 10) {
                break;
            }
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x, y, 0.0F);
            g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
            g.m_280649_(f_96547_, line, 0, 0, MmnmGui.INK, false);
            g.m_280168_().m_85849_();
            y += 8;
        }

        // The take button
        final boolean owned = taken.contains(node.id());
        // Checked every frame; the label prefers taken, then take, then no point when the node is
        // open, otherwise closed.
        final boolean can = AkumaTalents.canTake(player, profession, node.id());
        final boolean hover = mouseX >= take[0] && mouseX < take[0] + take[2]
                && mouseY >= take[1] && mouseY < take[1] + take[3];
        // The plank is highlighted only when the node can be taken and the pointer is over it.
        MmnmGui.plank(g, take[0], take[1], take[2], take[3], can && hover);
        final Component label = Component.m_237115_(owned ? "akumalib.talents.taken"
                : can ? "akumalib.talents.take"
                : web.open(taken, node.id()) ? "akumalib.talents.no_point" : "akumalib.talents.closed");
        // Centred by offsetting half the spare width: take x plus (width minus text width) / 2.
        g.m_280614_(f_96547_, label, take[0] + (take[2] - f_96547_.m_92852_(label)) / 2, take[1] + 6,
                can ? MmnmGui.ON_WOOD : MmnmGui.ON_WOOD_DIM, false);

        // The spent notice below the button
        y = take[1] + take[3] + 3;
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_("akumalib.talents.spent"), PANEL + 39)) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x, y, 0.0F);
            g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
            g.m_280649_(f_96547_, line, 0, 0, MmnmGui.INK_DIM, false);
            g.m_280168_().m_85849_();
            y += 7;
        }
    }
}
