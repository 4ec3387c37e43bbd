// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback: adds lines to a slot's tooltip.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface IRecipeSlotTooltipCallback {
    void onTooltip(IRecipeSlotView recipeSlotView, List<Component> tooltip);
}
