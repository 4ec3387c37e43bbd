// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer: a weighted entry that yields stacks.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    /** weight (SRG id a guess) */
    protected int f_79675_;
    /** quality */
    protected int f_79676_;

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions) {
        super(conditions);
        this.f_79675_ = weight;
        this.f_79676_ = quality;
    }

    /** Weight with luck: max(0, weight + quality * luck). */
    public int getWeight(float luck) { return Math.max((int) Math.floor(f_79675_ + f_79676_ * luck), 0); }

    /** createItemStack */
    protected abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    /** functions: applied in turn to each stack this entry yields */
    protected net.minecraft.world.level.storage.loot.functions.LootItemFunction[] f_79677_ = new net.minecraft.world.level.storage.loot.functions.LootItemFunction[0];

    /** Called by the pool when this entry is picked; the functions may empty the stack, and empty stacks are dropped. */
    public void m_6941_(Consumer<ItemStack> output, LootContext context) {
        createItemStack(stack -> {
            for (net.minecraft.world.level.storage.loot.functions.LootItemFunction f : f_79677_) stack = f.apply(stack, context);
            if (!stack.m_41619_()) output.accept(stack);
        }, context);
    }

    /** Builds an entry with a weight, a quality and functions. */
    public abstract static class Builder<T extends Builder<T>> {
        protected int weight = 1;
        protected int quality = 0;
        private final java.util.List<net.minecraft.world.level.storage.loot.functions.LootItemFunction> functions = new java.util.ArrayList<>();

        /** getThis */
        protected abstract T m_6897_();

        /** setWeight */
        public T m_79707_(int weight) {
            this.weight = weight;
            return m_6897_();
        }

        /** apply(function) */
        public T m_79078_(net.minecraft.world.level.storage.loot.functions.LootItemFunction.Builder function) {
            this.functions.add(function.m_7453_());
            return m_6897_();
        }

        /** getFunctions */
        protected net.minecraft.world.level.storage.loot.functions.LootItemFunction[] m_79684_() {
            return this.functions.toArray(new net.minecraft.world.level.storage.loot.functions.LootItemFunction[0]);
        }

        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }
}
