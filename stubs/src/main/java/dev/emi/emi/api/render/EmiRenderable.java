// Stand-in for EMI's dev.emi.emi.api.render.EmiRenderable: something EMI draws (drawing does nothing here).
package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface EmiRenderable {
    void render(GuiGraphics draw, int x, int y, float delta);
}
