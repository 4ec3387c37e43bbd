package com.garrezo.akumalib.api.professions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;

/**
 * Reads a loot table's JSON on the server and condenses it into
 * {@link ProfessionDrops.Output}s for the recipe viewers.
 *
 * <p>Only item entries, tag entries, nested tables, alternatives, groups and sequences
 * are followed. Random-chance conditions scale an entry's chance, {@code killed_by_player}
 * and {@code survives_explosion} are ignored, and any other condition drops the entry.
 */
public final class LootSummary {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** A loot table that lists itself as an entry would otherwise recurse forever. */
    private static final int MAX_DEPTH = 4;

    private LootSummary() {
    }

    /**
     * @return the loot table at {@code table} boiled down to
     *         {@link ProfessionDrops.Output}s; {@code killed_by_player} and the like are ignored
     */
    public static List<ProfessionDrops.Output> summarize(MinecraftServer server, ResourceLocation table) {
        List<ProfessionDrops.Output> outputs = new ArrayList<>();
        table(server, table, 1.0, outputs, 0);
        return outputs;
    }

    private static void table(MinecraftServer server, ResourceLocation table, double chance,
                              List<ProfessionDrops.Output> out, int depth) {
        // Depth counts nested loot_table entries only, so a table that lists itself stops after
        // MAX_DEPTH + 1 levels instead of recursing forever.
        if (depth > MAX_DEPTH) {
            return;
        }
        // A table id like ns:path is read from data/ns/loot_tables/path.json on the server's
        // resources.
        ResourceLocation file = new ResourceLocation(table.m_135827_(), "loot_tables/" + table.m_135815_() + ".json");
        Optional<Resource> resource = server.m_177941_().m_213713_(file);
        // A missing table adds nothing and logs nothing.
        if (resource.isEmpty()) {
            return;
        }
        try (Reader reader = resource.get().m_215508_()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // A table without pools yields no outputs.
            for (JsonElement pool : GsonHelper.m_13832_(json, "pools", new JsonArray())) {
                pool(server, pool.getAsJsonObject(), chance, out, depth);
            }
        } catch (Exception exception) {
            // A broken table only leaves the preview empty.
            LOGGER.warn("Could not read the loot table {} for the recipe viewers: {}", table, exception.getMessage());
        }
    }

    private static void pool(MinecraftServer server, JsonObject json, double chance,
                             List<ProfessionDrops.Output> out, int depth) {
        double conditions = conditions(json);
        // A pool whose conditions cannot be judged, or whose chance factor is 0, contributes
        // nothing.
        if (conditions <= 0.0) {
            return;
        }
        // Rolls are the provider's mean, rounded, and never below 1; for example min 1 and max 4
        // average 2.5, which rounds to 3.
        int rolls = Math.max(1, (int) Math.round(mean(json.get("rolls"), 1.0)));

        List<JsonObject> entries = new ArrayList<>();
        // Total weight of all entries in the pool, where a missing weight counts as 1.
        int weight = 0;
        for (JsonElement entry : GsonHelper.m_13832_(json, "entries", new JsonArray())) {
            JsonObject object = entry.getAsJsonObject();
            entries.add(object);
            weight += GsonHelper.m_13824_(object, "weight", 1);
        }
        for (JsonObject entry : entries) {
            // Example: weights 3 and 1 with 2 rolls give the first entry 1 - (1 - 3/4)^2 = 0.9375.
            int entryWeight = GsonHelper.m_13824_(entry, "weight", 1);
            // Chance of being picked at all, over all the rolls.
            double entryChance = chance * conditions
                * (1.0 - Math.pow(1.0 - entryWeight / (double) Math.max(1, weight), rolls));
            entry(server, entry, entryChance, out, depth);
        }
    }

    /**
     * @return the chance that this entry's conditions let it roll at all, or 0 when it cannot
     */
    private static double entry(MinecraftServer server, JsonObject json, double chance,
                                List<ProfessionDrops.Output> out, int depth) {
        double conditions = conditions(json);
        if (conditions <= 0.0 || chance <= 0.0) {
            // The entry's own condition factor is returned even when nothing is added, so
            // alternatives can still weigh it.
            return conditions;
        }
        chance *= conditions;

        // A missing type is read as an item entry; the minecraft: prefix is stripped before
        // matching.
        switch (strip(GsonHelper.m_13851_(json, "type", "minecraft:item"))) {
            case "item" -> {
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(GsonHelper.m_13906_(json, "name")));
                // An unknown id resolves to the air item and is skipped.
                if (item != Items.f_41852_) {
                    int[] count = count(json);
                    out.add(new ProfessionDrops.Output(new ItemStack(item), count[0], count[1], (float) chance, 1, 0L));
                }
            }
            case "tag" -> {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_,
                    new ResourceLocation(GsonHelper.m_13906_(json, "name")));
                List<Item> items = new ArrayList<>();
                // Only the items the tag holds at the time of the call are listed, and an empty
                // tag adds nothing.
                BuiltInRegistries.f_257033_.m_206058_(tag).forEach(item -> items.add(item.m_203334_()));
                boolean expand = GsonHelper.m_13855_(json, "expand", false);
                int[] count = count(json);
                for (Item item : items) {
                    out.add(new ProfessionDrops.Output(new ItemStack(item), count[0], count[1],
                        (float) (expand ? chance / items.size() : chance), 1, 0L));
                }
            }
            case "loot_table" ->
                table(server, new ResourceLocation(GsonHelper.m_13906_(json, "name")), chance, out, depth + 1);
            case "group", "sequence" -> {
                for (JsonElement child : GsonHelper.m_13933_(json, "children")) {
                    // Every child of a group or sequence gets the parent's chance; a sequence's
                    // stop-on-failure is not modelled.
                    entry(server, child.getAsJsonObject(), chance, out, depth);
                }
            }
            case "alternatives" -> {
                // The chance to fall through to the next child, which is what makes only one of them drop at all.
                double fallthrough = chance;
                for (JsonElement child : GsonHelper.m_13933_(json, "children")) {
                    double used = entry(server, child.getAsJsonObject(), fallthrough, out, depth);
                    // Each child that could roll takes its share, for example a child with factor
                    // 0.25 leaves 0.75 of the chance for the rest.
                    fallthrough *= 1.0 - Math.max(0.0, used);
                    if (fallthrough <= 0.0) {
                        break;
                    }
                }
            }
            default -> {
                // Other entry types carry no items that can be shown.
            }
        }
        return conditions;
    }

    /**
     * @return the factor by which conditions cut an entry's chance, or 0 when a condition cannot be judged
     */
    private static double conditions(JsonObject json) {
        double factor = 1.0;
        for (JsonElement condition : GsonHelper.m_13832_(json, "conditions", new JsonArray())) {
            JsonObject object = condition.getAsJsonObject();
            // A condition without a name is matched as "" and so drops the entry.
            switch (strip(GsonHelper.m_13851_(object, "condition", ""))) {
                case "random_chance", "random_chance_with_looting" ->
                    factor *= GsonHelper.m_13820_(object, "chance", 1.0F);
                // Treated as always met.
                case "killed_by_player", "survives_explosion" -> { }
                default -> {
                    // Any other condition cannot be judged here, so the entry is treated as never dropping.
                    return 0.0;
                }
            }
        }
        return factor;
    }

    /**
     * @return {min, max} stack counts this entry can drop
     */
    private static int[] count(JsonObject json) {
        int[] range = {1, 1};
        for (JsonElement function : GsonHelper.m_13832_(json, "functions", new JsonArray())) {
            JsonObject object = function.getAsJsonObject();
            if (!"set_count".equals(strip(GsonHelper.m_13851_(object, "function", "")))) {
                continue;
            }
            JsonElement count = object.get("count");
            if (count == null) {
                continue;
            }
            if (count.isJsonPrimitive()) {
                // A constant count replaces any earlier set_count; negative values clamp to 0 here
                // and to 1 below.
                range[0] = range[1] = Math.max(0, count.getAsInt());
            } else {
                JsonObject provider = count.getAsJsonObject();
                if ("binomial".equals(strip(GsonHelper.m_13851_(provider, "type", "")))) {
                    // At most n.
                    range[0] = 0;
                    range[1] = (int) Math.round(number(provider.get("n"), 1.0));
                } else {
                    range[0] = (int) Math.round(number(provider.get("min"), 1.0));
                    // A missing max falls back to min, giving a fixed count.
                    range[1] = (int) Math.round(number(provider.get("max"), range[0]));
                }
            }
        }
        // First max is raised to min, then both are raised to at least 1: {0, 3} becomes {1, 3}.
        range[1] = Math.max(range[0], range[1]);
        range[0] = Math.max(1, range[0]);
        range[1] = Math.max(1, range[1]);
        return range;
    }

    /**
     * Resolves a loot-number provider far enough for a chance or a stack size: a constant is itself,
     * an object with min and max collapses to its midpoint, any other object uses its value.
     */
    private static double mean(JsonElement element, double fallback) {
        if (element == null) {
            return fallback;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsDouble();
        }
        JsonObject json = element.getAsJsonObject();
        if (json.has("min") && json.has("max")) {
            // Nested providers resolve recursively through number, for example min 2 and max
            // {value 4} give 3.
            return (number(json.get("min"), fallback) + number(json.get("max"), fallback)) / 2.0;
        }
        // An object with neither min/max nor value uses the fallback.
        return number(json.get("value"), fallback);
    }

    private static double number(JsonElement element, double fallback) {
        if (element == null) {
            return fallback;
        }
        return element.isJsonPrimitive() ? element.getAsDouble() : mean(element, fallback);
    }

    /**
     * @return {@code minecraft:zombie} → {@code zombie}; other namespaces are left as written
     */
    private static String strip(String id) {
        return id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
    }
}
