// Stand-in for EMI's dev.emi.emi.api.widget.TextWidget: a line of text at a position.
package dev.emi.emi.api.widget;

import net.minecraft.network.chat.Component;

public class TextWidget extends Widget {
    public final Component text;
    public final int x, y, color;
    public final boolean shadow;

    public TextWidget(Component text, int x, int y, int color, boolean shadow) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.shadow = shadow;
    }
}
