// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootItem: an entry yielding one stack of its item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    /** item (SRG id a guess) */
    final Item f_79564_;

    public LootItem(Item item, int weight, int quality, LootItemCondition[] conditions, net.minecraft.world.level.storage.loot.functions.LootItemFunction[] functions) {
        super(weight, quality, conditions);
        this.f_79564_ = item;
        this.f_79677_ = functions;
    }

    public Item getItem() { return f_79564_; }

    /** lootTableItem(item): a builder of an entry yielding that item */
    public static LootPoolSingletonContainer.Builder<?> m_79579_(net.minecraft.world.level.ItemLike item) {
        return new ItemBuilder(item.m_5456_());
    }

    private static class ItemBuilder extends LootPoolSingletonContainer.Builder<ItemBuilder> {
        private final Item item;

        ItemBuilder(Item item) {
            this.item = item;
        }

        @Override
        protected ItemBuilder m_6897_() {
            return this;
        }

        @Override
        public LootPoolEntryContainer m_7512_() {
            // A fixed empty condition array is passed, so entries built here never check
            // conditions; Minecraft's builder passes on the conditions added to it with when.
            return new LootItem(item, weight, quality, new LootItemCondition[0], m_79684_());
        }
    }

    @Override protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
        output.accept(new ItemStack(f_79564_));
    }
}
