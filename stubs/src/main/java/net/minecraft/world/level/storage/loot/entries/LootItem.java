// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootItem: an entry yielding one stack of its item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    /** item */
    final Item f_79564_;

    public LootItem(Item item, int weight, int quality, LootItemCondition[] conditions) {
        super(weight, quality, conditions);
        this.f_79564_ = item;
    }

    public Item getItem() { return f_79564_; }

    @Override protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
        output.accept(new ItemStack(f_79564_));
    }
}
