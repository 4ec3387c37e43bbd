package com.garrezo.akumalib.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The shared artwork of the notes: the parchment sheet, and the slot in which an item rests.
 */
public final class ParchmentNote {

    /** The empty page. */
    private static final ResourceLocation PARCHMENT =
            new ResourceLocation("mineminenomi", "textures/gui/blank_new.png");

    /** The empty slot is the 22x22 region at (1, 1). */
    private static final ResourceLocation WIDGETS =
            new ResourceLocation("mineminenomi", "textures/gui/widgets.png");

    /** The region of the parchment texture, and the width of its border kept at any size. */
    private static final int NOTE_U = 14;
    private static final int NOTE_V = 10;
    private static final int NOTE_W = 227;
    private static final int NOTE_H = 154;
    /**
     * The 20-pixel border keeps its size while the middle stretches, so corners do not blur on
     * large sheets.
     */
    private static final int NOTE_EDGE = 20;

    private static final int SLOT_U = 1;
    private static final int SLOT_V = 1;

    public static final int SLOT = 22;

    /** The offset of the item inside a slot. */
    public static final int INSET = 3;

    /** The margin of the text from the edges of the parchment. */
    public static final int MARGIN = 13;

    /** The offset of the title from the top of the sheet. */
    public static final int TITLE_Y = 11;

    /** The main ink, used for titles. */
    public static final int INK = 0xFF4A2E16;

    /** Secondary ink. */
    public static final int FADED_INK = 0xFF6E5032;

    /** The ink of rewards. */
    public static final int REWARD_INK = 0xFF2F6E1F;

    private ParchmentNote() {
    }

    /** The parchment, stretched over the whole sheet with its border kept. */
    public static void sheet(GuiGraphics gui, int x, int y, int width, int height) {
        gui.m_280260_(PARCHMENT, x, y, width, height,
                NOTE_EDGE, NOTE_W, NOTE_H, NOTE_U, NOTE_V);
    }

    /** The title, at the margin near the top of the sheet. */
    public static void title(GuiGraphics gui, Font font, Component text, int panelX, int panelY) {
        gui.m_280614_(font, text, panelX + MARGIN, panelY + TITLE_Y, INK, false);
    }

    /** An empty slot. */
    public static void slot(GuiGraphics gui, int x, int y) {
        gui.m_280218_(WIDGETS, x, y, SLOT_U, SLOT_V, SLOT, SLOT);
    }

    /** A slot with an item in it. */
    public static void slot(GuiGraphics gui, ItemStack item, int x, int y) {
        slot(gui, x, y);
        gui.m_280480_(item, x + INSET, y + INSET);
    }

    /**
     * Whether the cursor is over the slot at x, y.
     */
    public static boolean overSlot(double mouseX, double mouseY, int x, int y) {
        // The right and bottom edges are excluded: a slot at x covers x to x + 21.
        return mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT;
    }

    /** The text, cut with an ellipsis when it is wider than the width. */
    public static String fit(Font font, String text, int width) {
        if (font.m_92895_(text) <= width) {
            return text;
        }
        // The room for the ellipsis is taken off before cutting, so the result with "..." still
        // fits the width.
        return font.m_92834_(text, width - font.m_92895_("...")) + "...";
    }
}
