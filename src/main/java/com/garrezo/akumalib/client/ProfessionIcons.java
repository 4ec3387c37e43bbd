package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.Profession;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Renders a profession's icon — its texture when it has one, else its item stack. The texture is drawn whole
 * (a full-texture UV) at 16×16, with blending on.
 */
public final class ProfessionIcons {

    private ProfessionIcons() {
    }

    /** Draws the icon at (x, y); false if there is none and you should draw a fallback. */
    public static boolean render(GuiGraphics graphics, Profession profession, int x, int y) {
        ResourceLocation texture = profession.getIconTexture();
        // A texture takes priority over an item icon when both are set.
        if (texture != null) {
            // Blending lets transparent texture pixels show the page behind; it is turned off
            // again so later draws are unaffected.
            RenderSystem.enableBlend();
            // The 1, 1 region and texture size map the whole texture onto the 16×16 square,
            // whatever its pixel size.
            graphics.m_280411_(texture, x, y, 16, 16, 0.0F, 0.0F, 1, 1, 1, 1);
            RenderSystem.disableBlend();
            return true;
        }
        ItemStack icon = profession.getIcon();
        if (icon.m_41619_()) {
            return false;
        }
        graphics.m_280480_(icon, x, y);
        return true;
    }
}
