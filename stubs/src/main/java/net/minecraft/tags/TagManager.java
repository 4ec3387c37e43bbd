// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagManager: the data reload listener that reads the packs' tag
// files (tags/<registry>/..., "replace", "values" with ids and #tags, required or not) of each registry Forge keeps
// and of each registry the world's RegistryAccess holds (structures, template pools, features), and binds them to the
// registry entries' holders. An id the stand-ins do not register is left out of its tag.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.registries.ForgeRegistry;
import org.slf4j.Logger;

public class TagManager implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** The registries whose tag folders keep their older plural names. */
    private static final Map<ResourceLocation, String> CUSTOM_DIRECTORIES = Map.of(
            new ResourceLocation("block"), "tags/blocks", new ResourceLocation("entity_type"), "tags/entity_types",
            new ResourceLocation("fluid"), "tags/fluids", new ResourceLocation("game_event"), "tags/game_events",
            new ResourceLocation("item"), "tags/items");

    private final RegistryAccess registryAccess;
    /** Per registry, each tag's entries as read (ids, and #tags). */
    private Map<ResourceKey<?>, Map<ResourceLocation, List<String>>> results = Map.of();

    public TagManager(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** The registry's tag folder, as getTagDir gives it: tags/<path>, tags/<namespace>/<path> for other mods' registries. */
    private static String directory(ResourceKey<? extends Registry<?>> registry) {
        ResourceLocation id = registry.m_135782_();
        String custom = CUSTOM_DIRECTORIES.get(id);
        if (custom != null) return custom;
        return id.m_135827_().equals("minecraft") ? "tags/" + id.m_135815_() : "tags/" + id.m_135827_() + "/" + id.m_135815_();
    }

    @Override
    public CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
            ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        return CompletableFuture.supplyAsync(() -> load(manager), backgroundExecutor)
                .thenCompose(barrier::m_6769_)
                .thenAcceptAsync(loaded -> results = loaded, gameExecutor);
    }

    private Map<ResourceKey<?>, Map<ResourceLocation, List<String>>> load(ResourceManager manager) {
        Map<ResourceKey<?>, Map<ResourceLocation, List<String>>> loaded = new HashMap<>();
        List<ResourceKey<?>> keys = new ArrayList<>(ForgeRegistry.keys());
        registryAccess.m_206193_().forEach(entry -> keys.add(entry.key()));
        for (ResourceKey<?> key : keys) {
            @SuppressWarnings("unchecked")
            String dir = directory((ResourceKey<? extends Registry<?>>) key);
            Map<ResourceLocation, List<String>> tags = new HashMap<>();
            for (ResourceLocation file : manager.m_214159_(dir, f -> f.m_135815_().endsWith(".json")).keySet()) {
                String path = file.m_135815_();
                ResourceLocation tag = new ResourceLocation(file.m_135827_(), path.substring(dir.length() + 1, path.length() - ".json".length()));
                List<String> entries = new ArrayList<>();
                // Every pack's file adds to the tag, in pack order; "replace" drops what the packs before gave.
                for (Resource resource : manager.m_213829_(file)) {
                    try (Reader reader = resource.m_215508_()) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                        }
                    } catch (IOException | RuntimeException e) {
                        LOGGER.error("Couldn't read tag list {} from {} in data pack {}", tag, file, resource.m_215506_(), e);
                    }
                }
                tags.put(tag, entries);
            }
            if (!tags.isEmpty()) loaded.put(key, tags);
        }
        return loaded;
    }

    /** Binds the loaded tags to every entry of each registry Forge keeps and of the world's (entries in no tag lose theirs). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void bindTags() {
        for (ResourceKey<?> key : ForgeRegistry.keys()) {
            ForgeRegistry registry = ForgeRegistry.find((ResourceKey) key);
            Map<ResourceLocation, Set<TagKey<?>>> byEntry = byEntry(key, registry::containsKey);
            for (Object value : registry.getValues()) {
                Holder.Reference holder = (Holder.Reference) registry.getHolder(value).orElseThrow();
                holder.m_205769_(byEntry.getOrDefault(registry.getKey(value), Set.of()));
            }
        }
        registryAccess.m_206193_().forEach(entry -> {
            Registry registry = entry.value();
            Map<ResourceLocation, Set<TagKey<?>>> byEntry = byEntry(entry.key(), registry::m_7804_);
            for (Object id : registry.m_6566_()) {
                Holder.Reference holder = (Holder.Reference) registry.m_203636_(ResourceKey.m_135785_((ResourceKey) entry.key(), (ResourceLocation) id)).orElseThrow();
                holder.m_205769_(byEntry.getOrDefault(id, Set.of()));
            }
        });
    }

    /** The loaded tags of a registry, by the registered entries they hold. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<ResourceLocation, Set<TagKey<?>>> byEntry(ResourceKey<?> key, Predicate<ResourceLocation> registered) {
        Map<ResourceLocation, List<String>> tags = results.getOrDefault(key, Map.of());
        Map<ResourceLocation, Set<TagKey<?>>> byEntry = new HashMap<>();
        for (ResourceLocation tag : tags.keySet()) {
            TagKey<?> tagKey = TagKey.m_203882_((ResourceKey) key, tag);
            for (ResourceLocation entry : resolve(tag, tags, registered, new HashSet<>())) {
                byEntry.computeIfAbsent(entry, e -> new HashSet<>()).add(tagKey);
            }
        }
        return byEntry;
    }

    /** The registered ids a tag holds, its #tags followed. */
    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> tags, Predicate<ResourceLocation> registered,
            Set<ResourceLocation> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out;
        for (String entry : tags.getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) {
                out.addAll(resolve(new ResourceLocation(entry.substring(1)), tags, registered, visiting));
            } else if (registered.test(new ResourceLocation(entry))) {
                out.add(new ResourceLocation(entry));
            }
        }
        return out;
    }
}
