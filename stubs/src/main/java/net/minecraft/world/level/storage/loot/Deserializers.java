// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.Deserializers: a Gson that reads loot tables, pools and item entries (functions and conditions are not read).
package net.minecraft.world.level.storage.loot;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public class Deserializers {
    private Deserializers() {}

    /** createLootTableSerializer() */
    public static GsonBuilder m_78800_() {
        JsonDeserializer<LootPoolEntryContainer> entry = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            String kind = o.has("type") ? o.get("type").getAsString() : "";
            if (!kind.equals("minecraft:item") && !kind.equals("item")) throw new JsonParseException("Unsupported loot entry type '" + kind + "'");
            ResourceLocation id = new ResourceLocation(o.get("name").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) throw new JsonParseException("Unknown item " + id);
            int weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
            int quality = o.has("quality") ? o.get("quality").getAsInt() : 0;
            return new LootItem(item, weight, quality, new LootItemCondition[0]);
        };
        JsonDeserializer<LootPool> pool = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            List<LootPoolEntryContainer> entries = new ArrayList<>();
            if (o.has("entries")) for (JsonElement e : o.getAsJsonArray("entries")) entries.add(ctx.deserialize(e, LootPoolEntryContainer.class));
            int rolls = 1;
            if (o.has("rolls")) {
                JsonElement r = o.get("rolls");
                rolls = r.isJsonPrimitive() ? r.getAsInt() : r.getAsJsonObject().has("min") ? r.getAsJsonObject().get("min").getAsInt() : 1;
            }
            String name = o.has("name") ? o.get("name").getAsString() : "pool";
            return new LootPool(name, entries.toArray(new LootPoolEntryContainer[0]), new LootItemCondition[0], rolls);
        };
        JsonDeserializer<LootTable> table = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            List<LootPool> pools = new ArrayList<>();
            if (o.has("pools")) for (JsonElement e : o.getAsJsonArray("pools")) pools.add(ctx.deserialize(e, LootPool.class));
            return new LootTable(pools);
        };
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(LootPoolEntryContainer.class, entry)
                .registerTypeAdapter(LootPool.class, pool)
                .registerTypeAdapter(LootTable.class, table);
    }
}
