// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootPool: a named pool rolling weighted entries a set number of times.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Rolls a fixed count each call, without the game's number-provider and bonus rolls.
 */
public class LootPool {
    private final String name;
    /** entries */
    final LootPoolEntryContainer[] f_79023_;
    /** conditions */
    final LootItemCondition[] f_79024_;
    private final int rolls;

    public LootPool(String name, LootPoolEntryContainer[] entries, LootItemCondition[] conditions, int rolls) {
        this.name = name;
        this.f_79023_ = entries;
        this.f_79024_ = conditions;
        this.rolls = rolls;
    }

    /** Forge's getName() */
    public String getName() { return name; }

    public int getRolls() { return rolls; }

    public LootPoolEntryContainer[] getEntries() { return f_79023_; }

    /** addRandomItems: each roll picks one entry by weight among those whose conditions pass. */
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition c : f_79024_) if (!c.test(context)) return;
        for (int r = 0; r < rolls; r++) {
            List<LootPoolSingletonContainer> usable = new ArrayList<>();
            int total = 0;
            for (LootPoolEntryContainer e : f_79023_) {
                // Composite entries are skipped here; the game expands them.
                if (e instanceof LootPoolSingletonContainer s && s.canRun(context) && s.getWeight(context.m_78945_()) > 0) {
                    usable.add(s);
                    total += s.getWeight(context.m_78945_());
                }
            }
            if (usable.isEmpty()) continue;
            // A draw happens even for one usable entry; the game skips it.
            int pick = context.m_230907_().m_188503_(total);
            for (LootPoolSingletonContainer s : usable) {
                pick -= s.getWeight(context.m_78945_());
                if (pick < 0) {
                    s.m_6941_(output, context);
                    break;
                }
            }
        }
    }
}
