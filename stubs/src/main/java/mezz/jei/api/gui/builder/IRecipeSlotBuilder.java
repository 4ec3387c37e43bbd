// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeSlotBuilder: one slot of a recipe layout; keeps its ingredients, background and tooltip callbacks.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class IRecipeSlotBuilder {
    public final boolean output;
    public final int x;
    public final int y;
    public final List<ItemStack> stacks = new ArrayList<>();
    public final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();
    /**
     * JEI draws the chosen slot background; this stub only records the choice as a label string,
     * empty until one of the setters runs.
     */
    public String background = "";

    public IRecipeSlotBuilder(boolean output, int x, int y) {
        this.output = output;
        this.x = x;
        this.y = y;
    }

    public IRecipeSlotBuilder setStandardSlotBackground() {
        this.background = "standard";
        return this;
    }

    public IRecipeSlotBuilder setOutputSlotBackground() {
        this.background = "output";
        return this;
    }

    public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
        stacks.addAll(Arrays.asList(ingredient.m_43942_()));
        return this;
    }

    public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
        stacks.addAll(itemStacks);
        return this;
    }

    public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
        stacks.add(itemStack);
        return this;
    }

    public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback) {
        tooltipCallbacks.add(callback);
        return this;
    }
}
