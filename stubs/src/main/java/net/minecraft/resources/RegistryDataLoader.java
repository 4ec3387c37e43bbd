// Stand-in for Minecraft 1.20.1's net.minecraft.resources.RegistryDataLoader: as a world loads, reads the data packs' entries of the
// data-driven worldgen registries the mod looks up (data/<namespace>/worldgen/template_pool/..., .../worldgen/biome/...) into the
// world's registries. The host runs it at each data load; an id already held keeps its entry (and what mods added to it), as the
// game's world keeps its registries. An entry that does not read is logged and left out.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import org.slf4j.Logger;

public class RegistryDataLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** WORLDGEN_REGISTRIES (SRG id a guess): the worldgen registries read, each with how its entries read */
    public static final List<RegistryData<?>> f_243803_ = List.of(
            new RegistryData<>(Registries.f_256948_, RegistryDataLoader::templatePool),
            new RegistryData<>(Registries.f_256952_, json -> new Biome()));

    /** load (SRG id a guess): each registry's entries from the packs' files under its path */
    public static void m_247207_(ResourceManager manager, RegistryAccess access, List<RegistryData<?>> registries) {
        registries.forEach(data -> load(manager, access, data));
    }

    private static <T> void load(ResourceManager manager, RegistryAccess access, RegistryData<T> data) {
        MappedRegistry<T> registry = (MappedRegistry<T>) access.<T>m_175515_(data.key());
        String dir = data.key().m_135782_().m_135815_();
        manager.m_214159_(dir, f -> f.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(dir.length() + 1, path.length() - ".json".length()));
            if (registry.m_7804_(id)) return;
            try (Reader reader = resource.m_215508_()) {
                registry.register(id, data.element().apply(JsonParser.parseReader(reader)));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't read {} entry {} from {} in data pack {}", data.key().m_135782_(), id, file, resource.m_215506_(), e);
            }
        });
    }

    /** A template pool's file: its "elements", each a piece with its weight; single pieces (a template by location) only. */
    private static StructureTemplatePool templatePool(JsonElement json) {
        List<Pair<StructurePoolElement, Integer>> templates = new ArrayList<>();
        for (JsonElement each : json.getAsJsonObject().getAsJsonArray("elements")) {
            JsonObject element = each.getAsJsonObject().getAsJsonObject("element");
            String type = new ResourceLocation(element.get("element_type").getAsString()).toString();
            if (!type.equals("minecraft:single_pool_element") && !type.equals("minecraft:legacy_single_pool_element")) {
                throw new JsonParseException("Unsupported pool element type '" + type + "'");
            }
            StructureTemplatePool.Projection projection = StructureTemplatePool.Projection.valueOf(element.get("projection").getAsString().toUpperCase(Locale.ROOT));
            templates.add(Pair.of(StructurePoolElement.m_210526_(element.get("location").getAsString()).apply(projection), each.getAsJsonObject().get("weight").getAsInt()));
        }
        return new StructureTemplatePool(templates);
    }

    /** A registry read from the packs, and how one of its entries reads from its file (the game's element codec). */
    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Function<JsonElement, T> element) {
    }
}
