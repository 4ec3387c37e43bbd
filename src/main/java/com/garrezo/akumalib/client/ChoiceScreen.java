/*
 * Shows one card per choice, each drawing the local player as dressed by the dresser registered
 * for this screen's id, and sends the picked index to the server. m_7856_ computes the layout
 * fields (left, top, panel size, ability columns) that cellX, cellY, cellAt and all drawing read,
 * so it must run before any draw or hit test. Dragging with button 0 turns one yaw shared by every
 * card and adds to a drag total. A release counts as a pick only while that total stays under
 * DRAG. The details area shows the hovered card, or the chosen one when none is hovered.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.common.ChoiceScreens;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseChoicePacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.joml.Quaternionf;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Generic choice screen. The addon supplies the id, the choices and optionally a
 * {@link Dresser}; this draws the parchment panel, one dressed player per choice (dragging
 * turns them), the hovered or chosen choice's name, description and abilities, and sends the
 * pick to the server with a sound.
 */
public class ChoiceScreen extends Screen {

    /**
     * Dresses {@code player} as choice {@code index} and returns the undo, or {@code null}
     * when there is nothing to undo.
     */
    @FunctionalInterface
    public interface Dresser {
        /**
         * drawDressed runs the returned Runnable in a finally block right after drawing, so
         * changes made to the live player are undone even if the draw throws.
         */
        Runnable dress(LocalPlayer player, int index);
    }

    /** Dresser per choice screen id. */
    private static final Map<ResourceLocation, Dresser> DRESSERS = new ConcurrentHashMap<>();

    /**
     * Pixel layout: each card is CELL_W by CELL_H with GAP between cards, PAD is the panel's inner
     * margin, and the card row starts TOP below the panel's top edge.
     */
    private static final int CELL_W = 44, CELL_H = 84, GAP = 3, PAD = 12, TOP = 24;
    /**
     * ROW is the height of one ability line; GOLD frames the chosen card.
     */
    private static final int ROW = 18, GOLD = 0xFFE2B640;
    /**
     * Total mouse travel, as the sum of |dx| and |dy|, below which a release still counts as a
     * click on a card.
     */
    private static final double DRAG = 3.0;

    private final ResourceLocation id;
    /**
     * Index of the current choice; if it is outside the list, no card gets the gold frame and
     * details appear only on hover.
     */
    private final int chosen;
    private final List<ChoiceScreens.Choice> choices;

    /**
     * Written only by m_7856_; all are zero until it runs.
     */
    private int left, top, panelWidth, panelHeight, columns;
    private float yaw;
    private double dragged;

    public ChoiceScreen(ResourceLocation id, Component title, int chosen,
                        List<ChoiceScreens.Choice> choices) {
        super(title);
        this.id = id;
        this.chosen = chosen;
        this.choices = choices;
    }

    /** Registers the client-side dresser for a choice screen id. */
    public static void dresser(ResourceLocation id, Dresser dresser) {
        DRESSERS.put(id, dresser);
    }

    /** Builds and opens the screen from the pushed data. */
    public static void open(ResourceLocation id, Component title, int chosen,
                            List<ChoiceScreens.Choice> choices) {
        Minecraft.m_91087_().m_91152_(new ChoiceScreen(id, title, chosen, choices));
    }

    @Override
    protected void m_7856_() {
        int count = choices.size();
        // Example: three choices give 12*2 + 3*44 + 2*3 = 162 pixels.
        panelWidth = PAD * 2 + count * CELL_W + (count - 1) * GAP;
        // Ability entries wrap into columns at least 110 pixels wide so the list stays on the panel.
        columns = Math.max(1, (panelWidth - PAD * 2) / 110);
        // The longest ability list of any choice sizes the panel, so its height does not change as
        // the hover moves between cards.
        int aboutRows = choices.stream().mapToInt(choice -> choice.abilities().size())
                .max().orElse(0);
        // Ceiling division; five choices give panelWidth 256 and columns 2, so five abilities take
        // 3 rows.
        int rows = (aboutRows + columns - 1) / columns;
        // Continuing the example: 146 + 3*18 + 8 = 208; with no abilities at all the height stays
        // 146.
        panelHeight = 146 + (rows > 0 ? rows * ROW + 8 : 0);
        left = (this.f_96543_ - panelWidth) / 2;
        top = (this.f_96544_ - panelHeight) / 2;
    }

    public int cellX(int index) {
        // Cards step by 47 pixels: card 2 starts at left + 12 + 94.
        return left + PAD + index * (CELL_W + GAP);
    }

    public int cellY() {
        return top + TOP;
    }

    /** The card under a pixel, or -1. */
    public int cellAt(double mx, double my) {
        // Y is checked first; the x bands are half-open, so a point in a 3-pixel gap returns -1.
        if (my < cellY() || my >= cellY() + CELL_H) return -1;
        for (int i = 0; i < choices.size(); i++) {
            if (mx >= cellX(i) && mx < cellX(i) + CELL_W) return i;
        }
        return -1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_280273_(g);
        MmnmGui.parchment(g, left, top, panelWidth, panelHeight);

        g.m_280614_(this.f_96547_, this.f_96539_,
                left + (panelWidth - this.f_96547_.m_92852_(this.f_96539_)) / 2, top + PAD - 2,
                MmnmGui.INK, false);

        int hover = cellAt(mx, my);
        for (int i = 0; i < choices.size(); i++) {
            int cx = cellX(i), cy = cellY();
            g.m_280509_(cx, cy, cx + CELL_W, cy + CELL_H, i == hover ? 1442837712 : 855638016);
            if (i == chosen) {
                // Two rectangles, one pixel apart, give the chosen card a two-pixel gold frame.
                g.m_280637_(cx - 1, cy - 1, CELL_W + 2, CELL_H + 2, GOLD);
                g.m_280637_(cx, cy, CELL_W, CELL_H, GOLD);
            }
            // The figure is anchored at the card's horizontal centre, 8 pixels above its bottom.
            drawDressed(g, cx + CELL_W / 2, cy + CELL_H - 8, i, mx);
        }

        int shown = hover >= 0 ? hover : chosen;
        if (shown >= 0 && shown < choices.size()) drawAbout(g, choices.get(shown));

        super.m_88315_(g, mx, my, partialTick);
    }

    private void drawAbout(GuiGraphics g, ChoiceScreens.Choice choice) {
        int y = cellY() + CELL_H + 7;
        // A negative colour means none and falls back to INK; otherwise the top byte is forced
        // opaque, so 0x3366CC becomes 0xFF3366CC.
        int nameColor = choice.colour() < 0 ? MmnmGui.INK : 0xFF000000 | choice.colour();
        g.m_280614_(this.f_96547_, choice.name(),
                left + (panelWidth - this.f_96547_.m_92852_(choice.name())) / 2, y, nameColor, false);
        g.m_280614_(this.f_96547_, choice.description(),
                left + (panelWidth - this.f_96547_.m_92852_(choice.description())) / 2, y + 12,
                MmnmGui.INK_DIM, false);

        int abilityColumns = columns;
        int columnWidth = (panelWidth - PAD * 2) / abilityColumns;
        for (int i = 0; i < choice.abilities().size(); i++) {
            AbilityCore<?> ability = WyRegistry.ABILITIES.get().getValue(choice.abilities().get(i));
            // An id missing from the registry is skipped but keeps its slot, because position uses
            // i, not a count of drawn entries.
            if (ability == null) continue;
            int x = left + PAD + (i % abilityColumns) * columnWidth;
            // Ability rows start 26 pixels below the name, leaving room for the description line
            // drawn 12 pixels down.
            int rowY = y + 14 + 12 + (i / abilityColumns) * ROW;

            ResourceLocation icon = ability.getIcon();
            if (icon != null) {
                RenderSystem.enableBlend();
                g.m_280411_(icon, x, rowY, 16, 16, 0.0F, 0.0F, 1, 1, 1, 1);
                RenderSystem.disableBlend();
            }
            // Names are cut to the column width minus 22, which covers the 16-pixel icon and its
            // gap, since text starts at x + 20.
            String name = this.f_96547_.m_92834_(ability.getLocalizedName().getString(),
                    columnWidth - 22);
            g.m_280056_(this.f_96547_, name, x + 18 + 2, rowY + 4, MmnmGui.INK, false);
        }
    }

    /**
     * Draws the player dressed as choice {@code index}, turned by the shared drag yaw and
     * leaning toward the mouse; the dresser's undo always runs afterwards.
     */
    private void drawDressed(GuiGraphics g, int x, int y, int index, int mouseX) {
        // Without a local player, nothing is drawn and the dresser is never called.
        LocalPlayer player = this.f_96541_ == null ? null : this.f_96541_.f_91074_;
        if (player == null) return;
        Dresser dresser = DRESSERS.get(this.id);
        Runnable undress = dresser == null ? null : dresser.dress(player, index);
        try {
            // Tilt example: with the mouse 40 pixels left of the figure, atan(40/40) is about
            // 0.785, turning the body about 15.7 degrees and the yaw about 31.4.
            drawTurned(g, x, y, 30, (float) Math.atan((x - mouseX) / 40.0f), this.yaw, player);
        } finally {
            if (undress != null) undress.run();
        }
    }

    private static void drawTurned(GuiGraphics g, int x, int y, int scale, float bodyTilt,
                                   float yaw, LocalPlayer player) {
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        // Five rotation values are saved here, overwritten for the pose, and restored after the
        // draw so the live player keeps its own facing.
        float bodyRot = player.f_20883_;
        float playerYaw = player.m_146908_();
        float pitch = player.m_146909_();
        float headYaw = player.f_20885_;
        float oldHeadYaw = player.f_20886_;
        // The body turns half as far toward the mouse as the yaw does (20 against 40 per unit of
        // tilt).
        player.f_20883_ = 180.0f + yaw + bodyTilt * 20.0f;
        player.m_146922_(180.0f + yaw + bodyTilt * 40.0f);
        player.m_146926_(0.0f);
        // Head yaw and previous head yaw both match the new yaw, so the head faces the same way as
        // the yaw.
        player.f_20885_ = player.m_146908_();
        player.f_20886_ = player.m_146908_();
        InventoryScreen.m_280432_(g, x, y, scale, pose, new Quaternionf(), player);
        player.f_20883_ = bodyRot;
        player.m_146922_(playerYaw);
        player.m_146926_(pitch);
        player.f_20885_ = headYaw;
        player.f_20886_ = oldHeadYaw;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Zeroes the total that m_6348_ compares with DRAG.
        this.dragged = 0.0;
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (button == 0) {
            this.dragged += Math.abs(dx) + Math.abs(dy);
            // Each pixel of dx turns the figures 2.5 degrees the opposite way; the modulo keeps
            // yaw within ±360.
            this.yaw = (this.yaw - (float) dx * 2.5f) % 360.0f;
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Only button 0 with a drag total under 3 picks a card; moving 1 then 1.5 pixels (2.5)
        // still counts as a click.
        int cell = button == 0 && this.dragged < DRAG ? cellAt(mx, my) : -1;
        if (cell < 0) return super.m_6348_(mx, my, button);
        // The screen id travels with the index so the server can tell which choice screen the pick
        // belongs to.
        AkumaNetwork.CHANNEL.sendToServer(new ChooseChoicePacket(id, cell));
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
        m_7379_();
        return true;
    }

    /** A choice has to be made; Escape does not close the screen. */
    @Override
    public boolean m_6913_() {
        return false;
    }
}
