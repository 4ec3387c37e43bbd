// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable: something drawn at a position (drawing does nothing here).
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    default void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
    }
}
