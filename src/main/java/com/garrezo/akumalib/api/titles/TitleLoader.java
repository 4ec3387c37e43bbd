package com.garrezo.akumalib.api.titles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Loads titles from data packs: every JSON file in {@code data/<modid>/titles/} is a title, whose
 * id is the file path. On reload it replaces the data titles without touching the titles from code.
 *
 * <pre>
 * {
 *   "name": { "text": "The Hunter" },
 *   "description": { "text": "Hunts monsters in order to survive." },
 *   "category": "akumalib:professions",
 *   "icon": "minecraft:iron_sword",
 *   "order": 10,
 *   "condition": { "type": "profession", "profession": "akumalib:hunter", "level": 2 }
 * }
 * </pre>
 *
 * {@code description}, {@code category} and {@code icon} are optional. Without a description, the
 * menu derives one from the condition of the JSON. {@code condition.type} can be {@code profession}
 * (profession and level), {@code advancement} (advancement) or {@code granted}; without a condition,
 * the title is worn only if granted in-game.
 */
public class TitleLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final TitleLoader INSTANCE = new TitleLoader();

    private TitleLoader() {
        super(GSON, "titles");
    }

    protected void apply(Map<ResourceLocation, JsonElement> prepared, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Title> titles = new HashMap<>();

        prepared.forEach((id, json) -> {
            try {
                // Each file is parsed alone; a bad file is logged and skipped without stopping the
                // rest.
                titles.put(id, parse(id, GsonHelper.m_13918_(json, "title")));
            } catch (RuntimeException e) {
                LOGGER.error("Title {} skipped: {}", id, e.getMessage());
            }
        });

        // Swaps in the new data titles all at once, leaving code titles untouched.
        AkumaTitles.setDataTitles(titles);
    }

    /** Builds a title from its JSON. */
    public static Title parse(ResourceLocation id, JsonObject json) {
        MutableComponent name = Component.Serializer.m_130691_(GsonHelper.m_289747_(json, "name"));
        if (name == null) {
            throw new JsonParseException("no name");
        }

        Title.Builder builder = Title.builder(id, name);

        if (json.has("description")) {
            builder.description(Component.Serializer.m_130691_(json.get("description")));
        }

        if (json.has("category")) {
            builder.category(new ResourceLocation(GsonHelper.m_13906_(json, "category")));
        }

        if (json.has("icon")) {
            ResourceLocation icon = new ResourceLocation(GsonHelper.m_13906_(json, "icon"));
            Item item = ForgeRegistries.ITEMS.getValue(icon);

            // Checked against containsKey as well, since a missing key must not load as a default
            // item.
            if (item == null || !ForgeRegistries.ITEMS.containsKey(icon)) {
                throw new JsonParseException("unknown item " + icon);
            }

            // A new stack for each call, so no stack is shared between clients.
            builder.icon(() -> new ItemStack(item));
        }

        builder.order(GsonHelper.m_13824_(json, "order", 0));
        builder.hidden(GsonHelper.m_13855_(json, "hidden", false));

        if (json.has("condition")) {
            JsonObject condition = GsonHelper.m_13930_(json, "condition");
            String type = GsonHelper.m_13906_(condition, "type");

            // Without a condition object, the builder's granted-only default stays in place.
            builder.condition(switch (type) {
                case "profession" -> TitleCondition.professionLevel(
                        new ResourceLocation(GsonHelper.m_13906_(condition, "profession")),
                        GsonHelper.m_13927_(condition, "level"));
                case "advancement" -> TitleCondition.advancement(
                        new ResourceLocation(GsonHelper.m_13906_(condition, "advancement")));
                case "granted" -> TitleCondition.GRANTED;
                default -> throw new JsonParseException("unknown condition type " + type);
            });
        }

        return builder.build();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> prepared, ResourceManager manager, ProfilerFiller profiler) {
        apply(prepared, manager, profiler);
    }
}
