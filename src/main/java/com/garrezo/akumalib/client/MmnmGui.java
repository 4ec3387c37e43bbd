package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.ProfessionProgress;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The wooden and parchment artwork, drawn from the textures of the Mine Mine no Mi mod.
 */
public final class MmnmGui {

    private static final ResourceLocation PARCHMENT = new ResourceLocation("mineminenomi", "textures/gui/blank_new.png");
    private static final ResourceLocation PLANK = new ResourceLocation("mineminenomi", "textures/gui/board_button.png");
    private static final ResourceLocation BOOK = new ResourceLocation("mineminenomi", "textures/gui/book.png");
    private static final ResourceLocation ARROW_LEFT = new ResourceLocation("mineminenomi", "textures/gui/icons/wood_arrow_left.png");
    private static final ResourceLocation ARROW_RIGHT = new ResourceLocation("mineminenomi", "textures/gui/icons/wood_arrow_right.png");

    /** Dark ink, on parchment. */
    public static final int INK = 0xFF3E2714;

    /** Dimmer ink, on parchment. */
    public static final int INK_DIM = 0xFF8A7560;

    /** Ink for what was gained. */
    public static final int GAINED = 0xFF2E7D32;

    /** Light ink, on wood. */
    public static final int ON_WOOD = 0xFFF8EAD0;

    /** Light ink in second place, on the same wood. */
    public static final int ON_WOOD_DIM = 0xFFC9B79A;

    private MmnmGui() {
    }

    /**
     * Draws a region of a texture, stretched over the given rectangle, with blending on.
     */
    private static void blit(GuiGraphics ms, ResourceLocation texture, int x, int y, int w, int h,
                             int u, int v, int us, int vs, int tw, int th) {
        RenderSystem.enableBlend();
        ms.m_280411_(texture, x, y, w, h, u, v, us, vs, tw, th);
        RenderSystem.disableBlend();
    }

    /** The parchment, where the text and the slots are laid out. */
    public static void parchment(GuiGraphics ms, int x, int y, int w, int h) {
        // Only the region at (14, 10), 227 by 154, of the 256 by 256 sheet is stretched, leaving
        // out its transparent margin.
        blit(ms, PARCHMENT, x, y, w, h, 14, 10, 227, 154, 256, 256);
    }

    /** A wooden plank, lightened when highlighted. */
    public static void plank(GuiGraphics ms, int x, int y, int w, int h, boolean highlight) {
        blit(ms, PLANK, x, y, w, h, 0, 0, 131, 28, 131, 28);
        if (highlight) {
            // The highlight is a faint white wash, 0x22 of alpha, inset from the plank's edges.
            ms.m_280509_(x + 2, y + 2, x + w - 4, y + h - 2, 0x22FFFFFF);
        }
    }

    /** The open book. */
    public static void book(GuiGraphics ms, int x, int y, int w, int h) {
        blit(ms, BOOK, x, y, w, h, 2, 2, 252, 159, 256, 256);
    }

    /** A wooden arrow, pointing right or left, tinted brighter when lit. */
    public static void arrow(GuiGraphics ms, boolean right, int x, int y, int w, int h, boolean lit) {
        if (lit) {
            // Red and green above 1 warm the arrow up; the colour is reset after the draw, whether
            // lit or not.
            RenderSystem.setShaderColor(1.15f, 1.15f, 1.0f, 1.0f);
        }
        blit(ms, right ? ARROW_RIGHT : ARROW_LEFT, x, y, w, h, 0, 0, 233, 149, 233, 149);
        // The shader colour is global state, so it is reset here or every later draw would be
        // tinted.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /** The bar of a discipline: its progress toward the next level, full and gold at the maximum level. */
    public static void xpBar(GuiGraphics ms, int x, int y, int width, ProfessionProgress progress, boolean lit) {
        ms.m_280509_(x, y, x + width, y + 5, 0xFF3C2814);
        if (progress.isMaxLevel()) {
            ms.m_280509_(x + 1, y + 1, x + width - 1, y + 4, 0xFFE0B040);
        } else if (progress.xpForNextLevel() > 0) {
            // Clamped to 1, so experience above the level's need never overflows the bar. With
            // width 50 and 30 of 60 experience, fill is 24.
            int fill = (int) ((width - 2) * Math.min(1.0, (double) progress.xpIntoLevel() / progress.xpForNextLevel()));
            ms.m_280509_(x + 1, y + 1, x + 1 + fill, y + 4, lit ? 0xFF6DBA4A : 0xFF8A8A8A);
        }
    }
}
