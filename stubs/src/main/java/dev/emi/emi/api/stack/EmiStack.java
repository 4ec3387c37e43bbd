// Stand-in for EMI's dev.emi.emi.api.stack.EmiStack: one item stack with an amount and a chance.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class EmiStack implements EmiIngredient {
    private final ItemStack stack;
    private final long amount;
    private float chance = 1;

    protected EmiStack(ItemStack stack, long amount) {
        this.stack = stack;
        this.amount = amount;
    }

    /**
     * An empty stack is wrapped as is here, whereas EMI returns its shared empty stack.
     */
    public static EmiStack of(ItemStack stack) {
        return new EmiStack(stack, stack.m_41613_());
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public EmiStack setChance(float chance) {
        this.chance = chance;
        return this;
    }

    public float getChance() {
        return chance;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }
}
