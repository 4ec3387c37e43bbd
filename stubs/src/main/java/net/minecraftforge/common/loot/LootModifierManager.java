// Stand-in for Forge 1.20.1's net.minecraftforge.common.loot.LootModifierManager: as a server data-load listener it reads
// forge:loot_modifiers/global_loot_modifiers.json of every pack, lowest first (its "entries", ids of modifiers; with
// "replace" those of the packs below are dropped), and decodes each listed data/<ns>/loot_modifiers/<path>.json through
// the codec registered under its "type" in Forge's global loot modifier serializers. One that does not decode is
// logged and left out.
package net.minecraftforge.common.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.slf4j.Logger;

public class LootModifierManager extends SimpleJsonResourceReloadListener {
    public static final Logger LOGGER = LogUtils.getLogger();
    /** Reads the modifier list, and the modifiers' conditions (as loot tables read theirs). */
    public static final Gson GSON_INSTANCE = Deserializers.m_78799_().create();
    private Map<ResourceLocation, IGlobalLootModifier> registeredLootModifiers = Map.of();

    public LootModifierManager() {
        super(GSON_INSTANCE, "loot_modifiers");
    }

    /** apply: the listed modifiers, in the list's order, replace the loaded ones. */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resourceList, ResourceManager resourceManager, ProfilerFiller profiler) {
        ResourceLocation listFile = new ResourceLocation("forge", "loot_modifiers/global_loot_modifiers.json");
        List<ResourceLocation> finalLocations = new ArrayList<>();
        for (Resource resource : resourceManager.m_213829_(listFile)) {
            try (Reader reader = resource.m_215508_()) {
                JsonObject json = GSON_INSTANCE.fromJson(reader, JsonObject.class);
                if (json.get("replace").getAsBoolean()) finalLocations.clear();
                for (JsonElement entry : json.get("entries").getAsJsonArray()) {
                    ResourceLocation id = new ResourceLocation(entry.getAsString());
                    finalLocations.remove(id);
                    finalLocations.add(id);
                }
            } catch (RuntimeException | IOException e) {
                LOGGER.error("Couldn't read global loot modifier list {} in data pack {}", listFile, resource.m_215506_(), e);
            }
        }
        Map<ResourceLocation, IGlobalLootModifier> modifiers = new LinkedHashMap<>();
        for (ResourceLocation location : finalLocations) {
            decode(resourceList.get(location))
                    .resultOrPartial(error -> LOGGER.warn("Could not decode GlobalLootModifier with json id {} - error: {}", location, error))
                    .ifPresent(modifier -> modifiers.put(location, modifier));
        }
        registeredLootModifiers = modifiers;
    }

    /** IGlobalLootModifier.DIRECT_CODEC's parse: the codec registered under the file's "type" reads the file. */
    private static DataResult<IGlobalLootModifier> decode(@Nullable JsonElement json) {
        JsonElement type = json != null && json.isJsonObject() ? json.getAsJsonObject().get("type") : null;
        ResourceLocation id = type != null && type.isJsonPrimitive() ? ResourceLocation.m_135820_(type.getAsString()) : null;
        ForgeRegistry<Codec<? extends IGlobalLootModifier>> codecs = ForgeRegistry.find(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        Codec<? extends IGlobalLootModifier> codec = id == null || codecs == null ? null : codecs.getValue(id);
        if (codec == null) return DataResult.error(() -> "Unknown loot modifier type " + type);
        return codec.parse(JsonOps.INSTANCE, json).map(modifier -> modifier);
    }

    public Collection<IGlobalLootModifier> getAllLootMods() {
        return registeredLootModifiers.values();
    }
}
