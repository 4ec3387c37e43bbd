// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction: "minecraft:set_count", sets (or with
// "add" adds to) the stack's count a number drawn from its provider, when its conditions pass.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction implements LootItemFunction {
    private final LootItemCondition[] predicates;
    private final NumberProvider value;
    private final boolean add;

    public SetItemCountFunction(LootItemCondition[] predicates, NumberProvider value, boolean add) {
        this.predicates = predicates;
        this.value = value;
        this.add = add;
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition c : predicates) if (!c.test(context)) return stack;
        stack.m_41764_((add ? stack.m_41613_() : 0) + value.m_142683_(context));
        return stack;
    }
}
