// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootDataManager: the loaded loot tables by id; as a reload listener it loads the data packs' loot_tables/*.json
// (a table that does not parse is logged and left out).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;

public class LootDataManager extends SimpleJsonResourceReloadListener implements LootDataResolver {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootDataManager() {
        super(Deserializers.m_78800_().create(), "loot_tables");
    }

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

    /** apply: the tables read from the data packs replace the loaded ones. */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> prepared, ResourceManager manager, ProfilerFiller profiler) {
        tables.clear();
        com.google.gson.Gson gson = Deserializers.m_78800_().create();
        prepared.forEach((id, json) -> {
            LootTable table;
            try {
                table = gson.fromJson(json, LootTable.class);
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't parse element {}:{}", "loot_tables", id, e);
                return;
            }
            put(id, table);
        });
    }
}
