// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.Deserializers: Gsons that read loot conditions (random_chance,
// survives_explosion, Forge's loot_table_id), functions (set_count), number providers (constant, uniform) and loot tables, pools and item
// entries; any other type is unknown and fails the read, as in the game.
package net.minecraft.world.level.storage.loot;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.loot.LootTableIdCondition;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads loot data through Gson adapters keyed by each object's type field, the table builder
 * adding entries, pools and tables on top of the function builder's adapters.
 */
public class Deserializers {
    private Deserializers() {}

    /** The type id a loot file names, "minecraft:" when it names no namespace. */
    private static String type(JsonObject o, String field) {
        return new ResourceLocation(o.get(field).getAsString()).toString();
    }

    /** createFunctionSerializer() (SRG id a guess): conditions, functions and number providers (a plain number is constant, a typeless object uniform) */
    public static GsonBuilder m_78799_() {
        JsonDeserializer<NumberProvider> number = (json, type, ctx) -> {
            if (json.isJsonPrimitive()) return new ConstantValue(json.getAsFloat());
            JsonObject o = json.getAsJsonObject();
            return switch (o.has("type") ? type(o, "type") : "minecraft:uniform") {
                case "minecraft:constant" -> new ConstantValue(o.get("value").getAsFloat());
                case "minecraft:uniform" -> new UniformGenerator(ctx.deserialize(o.get("min"), NumberProvider.class), ctx.deserialize(o.get("max"), NumberProvider.class));
                default -> throw new JsonParseException("Unknown type '" + type(o, "type") + "'");
            };
        };
        JsonDeserializer<LootItemCondition> condition = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            return switch (type(o, "condition")) {
                case "minecraft:random_chance" -> new LootItemRandomChanceCondition(o.get("chance").getAsFloat());
                case "minecraft:survives_explosion" -> new ExplosionCondition();
                case "forge:loot_table_id" -> new LootTableIdCondition(new ResourceLocation(o.get("loot_table_id").getAsString()));
                default -> throw new JsonParseException("Unknown type '" + type(o, "condition") + "'");
            };
        };
        JsonDeserializer<LootItemFunction> function = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            if (!type(o, "function").equals("minecraft:set_count")) throw new JsonParseException("Unknown type '" + type(o, "function") + "'");
            return new SetItemCountFunction(conditions(o, ctx), ctx.deserialize(o.get("count"), NumberProvider.class), GsonHelper.m_13855_(o, "add", false));
        };
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(NumberProvider.class, number)
                .registerTypeHierarchyAdapter(LootItemCondition.class, condition)
                .registerTypeHierarchyAdapter(LootItemFunction.class, function);
    }

    /** The object's "conditions", none when it has none. */
    private static LootItemCondition[] conditions(JsonObject o, JsonDeserializationContext ctx) {
        return o.has("conditions") ? ctx.deserialize(o.get("conditions"), LootItemCondition[].class) : new LootItemCondition[0];
    }

    /** createLootTableSerializer(): as createFunctionSerializer, and tables, pools and entries */
    public static GsonBuilder m_78800_() {
        JsonDeserializer<LootPoolEntryContainer> entry = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            String kind = o.has("type") ? o.get("type").getAsString() : "";
            // Only item entries are read; entry types the game also accepts, such as empty, tag or
            // loot_table, fail here.
            if (!kind.equals("minecraft:item") && !kind.equals("item")) throw new JsonParseException("Unsupported loot entry type '" + kind + "'");
            ResourceLocation id = new ResourceLocation(o.get("name").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) throw new JsonParseException("Unknown item " + id);
            int weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
            int quality = o.has("quality") ? o.get("quality").getAsInt() : 0;
            LootItemFunction[] functions = o.has("functions") ? ctx.deserialize(o.get("functions"), LootItemFunction[].class) : new LootItemFunction[0];
            return new LootItem(item, weight, quality, conditions(o, ctx), functions);
        };
        JsonDeserializer<LootPool> pool = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            List<LootPoolEntryContainer> entries = new ArrayList<>();
            if (o.has("entries")) for (JsonElement e : o.getAsJsonArray("entries")) entries.add(ctx.deserialize(e, LootPoolEntryContainer.class));
            int rolls = 1;
            if (o.has("rolls")) {
                JsonElement r = o.get("rolls");
                // Rolls become one fixed count, a range giving its min, where the game keeps a
                // number provider rolled each time; bonus_rolls is ignored.
                rolls = r.isJsonPrimitive() ? r.getAsInt() : r.getAsJsonObject().has("min") ? r.getAsJsonObject().get("min").getAsInt() : 1;
            }
            // Unnamed pools all get "pool" here, while Forge names them by order, the first
            // "main".
            String name = o.has("name") ? o.get("name").getAsString() : "pool";
            return new LootPool(name, entries.toArray(new LootPoolEntryContainer[0]), conditions(o, ctx), rolls);
        };
        JsonDeserializer<LootTable> table = (json, type, ctx) -> {
            JsonObject o = json.getAsJsonObject();
            List<LootPool> pools = new ArrayList<>();
            if (o.has("pools")) for (JsonElement e : o.getAsJsonArray("pools")) pools.add(ctx.deserialize(e, LootPool.class));
            // Only pools are read; table-level functions, which the game applies to each rolled
            // item, are dropped.
            return new LootTable(pools);
        };
        return m_78799_()
                .registerTypeHierarchyAdapter(LootPoolEntryContainer.class, entry)
                .registerTypeAdapter(LootPool.class, pool)
                .registerTypeAdapter(LootTable.class, table);
    }
}
