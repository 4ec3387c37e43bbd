// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootDataResolver: looks up loot tables by id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public interface LootDataResolver {
    /** getLootTable(id): LootTable.EMPTY when unknown. */
    LootTable m_278676_(ResourceLocation id);
}
