// Stand-in for EMI's dev.emi.emi.api.widget.TooltipWidget: a hover box that shows tooltip lines.
package dev.emi.emi.api.widget;

import java.util.List;

import net.minecraft.network.chat.Component;

public class TooltipWidget extends Widget {
    public final List<Component> text;
    public final int x, y, width, height;

    public TooltipWidget(List<Component> text, int x, int y, int width, int height) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
