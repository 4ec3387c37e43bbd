// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a number a loot roll draws.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    /** getFloat (SRG id a guess) */
    float m_142688_(LootContext context);

    /** getInt (SRG id a guess): the float, rounded */
    default int m_142683_(LootContext context) {
        return Math.round(m_142688_(context));
    }
}
