// Stand-in for EMI's dev.emi.emi.api.widget.SlotWidget: a slot at a position with its ingredient, extra tooltip lines, size and recipe.
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.network.chat.Component;

public class SlotWidget extends Widget {
    public final EmiIngredient stack;
    public final int x, y;
    public final List<Component> tooltip = new ArrayList<>();
    public boolean large;
    public EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public EmiIngredient getStack() {
        return stack;
    }

    public SlotWidget appendTooltip(Component text) {
        tooltip.add(text);
        return this;
    }

    /**
     * EMI draws a large slot at 26 pixels; this stub only stores the flag.
     */
    public SlotWidget large(boolean large) {
        this.large = large;
        return this;
    }

    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }
}
