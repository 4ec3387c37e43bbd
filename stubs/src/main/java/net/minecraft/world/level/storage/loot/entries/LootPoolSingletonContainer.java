// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer: a weighted entry that yields stacks.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    /** weight */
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

    /** Called by the pool when this entry is picked. */
    public void m_6941_(Consumer<ItemStack> output, LootContext context) { createItemStack(output, context); }
}
