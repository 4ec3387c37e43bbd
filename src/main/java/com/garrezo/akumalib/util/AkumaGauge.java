package com.garrezo.akumalib.util;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.init.ModResources;

/**
 * Gauge drawing: an ability's icon with a bordered value string centered on it.
 */
@OnlyIn(Dist.CLIENT)
public final class AkumaGauge {

    private AkumaGauge() {}

    /** Draws the ability icon 38 pixels above {@code y} and {@code text} centered on it in {@code color}. */
    public static void draw(IAbility ability, GuiGraphics graphics, int x, int y, String text, int color) {
        // Blending is enabled for both the icon and the text and disabled afterwards, leaving the
        // state as found.
        RenderSystem.enableBlend();
        var mc = Minecraft.m_91087_();
        // Bind the widgets texture before drawing the icon.
        RenderSystem.setShaderTexture(0, ModResources.WIDGETS);
        RendererHelper.drawIcon(ability.getCore().getIcon(), graphics.m_280168_(), x, y - 38, 0, 32f, 32f);
        // The text sits over the icon, 13 pixels below its top.
        RendererHelper.drawStringWithBorder(mc.f_91062_, graphics, text, x + 16 - mc.f_91062_.m_92895_(text) / 2, y - 25, color);
        RenderSystem.disableBlend();
    }
}
