// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootDataManager: the loaded loot tables by id.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class LootDataManager implements LootDataResolver {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    @Override public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }

    /** Loads (or replaces) a table under its id, after LootTableLoadEvent listeners have seen it. */
    public void put(ResourceLocation id, LootTable table) {
        net.minecraftforge.event.LootTableLoadEvent event = new net.minecraftforge.event.LootTableLoadEvent(id, table);
        table = net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) ? LootTable.f_79105_ : event.getTable();
        table.setLootTableId(id);
        tables.put(id, table);
    }
}
