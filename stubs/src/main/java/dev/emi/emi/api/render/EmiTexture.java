// Stand-in for EMI's dev.emi.emi.api.render.EmiTexture: a region of a GUI texture.
package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class EmiTexture implements EmiRenderable {
    public static final EmiTexture EMPTY_ARROW = new EmiTexture(new ResourceLocation("emi", "textures/gui/widgets.png"), 44, 0, 24, 17);

    public final ResourceLocation texture;
    public final int u, v, width, height;

    public EmiTexture(ResourceLocation texture, int u, int v, int width, int height) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }

    /**
     * Draws nothing here, unlike EMI, which draws this texture region at x, y.
     */
    @Override
    public void render(GuiGraphics draw, int x, int y, float delta) {
    }
}
