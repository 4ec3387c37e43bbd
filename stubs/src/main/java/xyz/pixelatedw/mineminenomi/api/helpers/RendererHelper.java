// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper: drawing helpers; drawing does nothing.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class RendererHelper {
    /** Draws a string with a dark border around its letters: draws nothing. */
    public static void drawStringWithBorder(Font font, GuiGraphics graphics, String text, int x, int y, int color) {
    }
}
