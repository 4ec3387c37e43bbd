// Stand-in for EMI's dev.emi.emi.api.stack.EmiIngredient: one slot's worth of stacks that may cycle.
package dev.emi.emi.api.stack;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.render.EmiRenderable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface EmiIngredient extends EmiRenderable {
    List<EmiStack> getEmiStacks();

    long getAmount();

    @Override
    default void render(GuiGraphics draw, int x, int y, float delta) {
    }

    /**
     * This stub always wraps the list, while EMI gives its empty stack for no entries and the
     * single entry for one.
     */
    static EmiIngredient of(List<? extends EmiIngredient> list) {
        return new ListEmiIngredient(list, 1);
    }

    static EmiIngredient of(Ingredient ingredient, long amount) {
        List<EmiStack> stacks = new ArrayList<>();
        for (ItemStack stack : ingredient.m_43942_())
            stacks.add(EmiStack.of(stack));
        return new ListEmiIngredient(stacks, amount);
    }
}
