// Stand-in for EMI's dev.emi.emi.api.widget.WidgetHolder: collects the widgets a recipe adds to its page.
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.network.chat.Component;

/**
 * EMI's WidgetHolder is an interface; this stub class just keeps the added widgets in a list.
 */
public class WidgetHolder {
    public final List<Widget> widgets = new ArrayList<>();

    public <T extends Widget> T add(T widget) {
        widgets.add(widget);
        return widget;
    }

    public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        return add(new SlotWidget(stack, x, y));
    }

    public TextureWidget addTexture(EmiTexture texture, int x, int y) {
        return add(new TextureWidget(texture, x, y));
    }

    public TextWidget addText(Component text, int x, int y, int color, boolean shadow) {
        return add(new TextWidget(text, x, y, color, shadow));
    }

    public TooltipWidget addTooltipText(List<Component> text, int x, int y, int width, int height) {
        return add(new TooltipWidget(text, x, y, width, height));
    }
}
