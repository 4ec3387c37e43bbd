// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: a pool entry with its conditions.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    /** conditions */
    protected final LootItemCondition[] f_79636_;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) {
        this.f_79636_ = conditions;
    }

    /** canRun(context): every condition passes. */
    public final boolean canRun(LootContext context) {
        for (LootItemCondition c : f_79636_) if (!c.test(context)) return false;
        return true;
    }
}
