// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: drawing does nothing; keeps a real PoseStack and the GUI size; text draws return the end x as the real one does.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** drawCenteredString(Font, Component, x, y, color): draws nothing. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
    }

    /** drawCenteredString(Font, String, x, y, color): draws nothing. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
    }

    /** blitNineSliced: draws nothing. */
    public void m_280260_(ResourceLocation texture, int x, int y, int width, int height, int sliceSize,
            int uWidth, int vHeight, int u, int v) {
    }

    /** blit(texture, x, y, u, v, width, height): draws nothing. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    /** enableScissor: draws nothing, so clips nothing. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void m_280618_() {
    }

    /** renderTooltip(Font, ItemStack, x, y): draws nothing. */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
    }

    /** renderComponentTooltip(Font, List<Component>, x, y): draws nothing. */
    public void m_280666_(Font font, java.util.List<Component> lines, int mouseX, int mouseY) {
    }

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** guiWidth */
    public int m_280182_() {
        return minecraft.m_91268_().m_85445_();
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }

    /** drawString(Font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return x + font.m_92895_(text.text()) + (shadow ? 1 : 0);
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
    }
}
