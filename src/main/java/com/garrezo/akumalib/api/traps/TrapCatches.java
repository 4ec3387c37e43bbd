package com.garrezo.akumalib.api.traps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garrezo.akumalib.api.entities.creatures.CreatureSpawns;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * The trap catch chart (data-driven): which entity type a trap can capture at a given place, with
 * a weight. When the trap strikes, an entry that matches the spot is rolled.
 *
 * <p>Datapack files under {@code data/<ns>/trapping/<name>.json}:</p>
 * <pre>
 * {
 *   "entity": "examplemod:some_creature",
 *   "weight": 3,
 *   "biomes": ["minecraft:swamp", "#minecraft:is_forest"],
 *   "dimensions": ["minecraft:overworld"],
 *   "traps": ["examplemod:some_trap"],
 *   "requires_sky": false
 * }
 * </pre>
 * <p>{@code biomes} (or {@code #tags}) is optional; with none, it can catch anywhere.
 * {@code dimensions} defaults to the overworld. {@code traps} restricts which trap blocks can
 * catch it (empty = any). {@code requires_sky} adds {@link CreatureSpawns#isOutside}.</p>
 */
public final class TrapCatches extends SimpleJsonResourceReloadListener {
    public static final String DIRECTORY = "trapping";
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * The single shared chart; pick always reads this instance.
     */
    public static final TrapCatches INSTANCE = new TrapCatches();

    /**
     * Replaced as a whole on reload, so readers never see a half-loaded list.
     */
    private List<Entry> entries = List.of();

    private TrapCatches() {
        super(GSON, DIRECTORY);
    }

    public List<Entry> entries() {
        return entries;
    }

    /**
     * Rolls a catch for {@code trap} at {@code pos}: returns one matching entry weighted by its
     * weight, or {@code null} if nothing can be caught there with this trap.
     */
    @Nullable
    public static Entry pick(ServerLevel level, BlockPos pos, Block trap, RandomSource random) {
        var candidates = INSTANCE.entries.stream()
                .filter(entry -> entry.canCatchAt(level, pos, trap))
                .toList();
        int total = candidates.stream().mapToInt(Entry::weight).sum();
        // Weights are at least 1 in loaded entries, so zero only means no candidate matched.
        if (total <= 0) {
            return null;
        }
        // Roll is 0..total-1; with weights 3 and 7, rolls 0-2 pick the first and 3-9 the second.
        int roll = random.m_188503_(total);
        for (Entry entry : candidates) {
            roll -= entry.weight();
            if (roll < 0) {
                return entry;
            }
        }
        // Unreachable while weights are positive, since the rolls use up the whole total.
        return null;
    }

    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler) {
        List<Entry> loaded = new ArrayList<>();
        objects.forEach((id, element) -> {
            // One bad file is logged and skipped so the other catches still load.
            try {
                loaded.add(Entry.fromJson(id, GsonHelper.m_13918_(element, "trap catch")));
            } catch (RuntimeException e) {
                LOGGER.error("Invalid trap catch {}: {}", id, e.getMessage());
            }
        });
        // An immutable copy is published.
        this.entries = List.copyOf(loaded);
        LOGGER.debug("Loaded {} trap catch(es)", loaded.size());
    }

    /** Reload hook; delegates to {@link #apply}. */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler) {
        apply(objects, manager, profiler);
    }

    /**
     * One catchable creature.
     *
     * @param biomeIds   accepted biome ids (empty and no {@link #biomeTags} = anywhere)
     * @param requiresSky whether the spot must see the sky
     * @param traps      trap blocks allowed to catch it (empty = any)
     * @param dimensions where it can be caught (empty = any; the overworld when omitted from the file)
     */
    public record Entry(ResourceLocation id, EntityType<?> entity, int weight, List<ResourceLocation> biomeIds,
                        List<TagKey<Biome>> biomeTags, boolean requiresSky, Set<ResourceLocation> traps,
                        List<ResourceKey<Level>> dimensions) {

        static Entry fromJson(ResourceLocation id, JsonObject json) {
            ResourceLocation entityId = new ResourceLocation(GsonHelper.m_13906_(json, "entity"));
            // An unknown entity id rejects the whole file rather than storing a null type.
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(entityId)) {
                throw new JsonParseException("Unknown entity " + entityId);
            }
            List<ResourceLocation> biomeIds = new ArrayList<>();
            List<TagKey<Biome>> biomeTags = new ArrayList<>();
            for (var biome : GsonHelper.m_13832_(json, "biomes", new JsonArray())) {
                String text = biome.getAsString();
                // A leading # names a biome tag; the rest is a plain biome id.
                if (text.startsWith("#")) {
                    biomeTags.add(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(text.substring(1))));
                } else {
                    biomeIds.add(new ResourceLocation(text));
                }
            }
            List<ResourceKey<Level>> dimensions = new ArrayList<>();
            // An explicit empty array means any dimension; leaving the key out means the overworld
            // only.
            if (json.has("dimensions")) {
                for (var dimension : GsonHelper.m_13933_(json, "dimensions")) {
                    dimensions.add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension.getAsString())));
                }
            } else {
                dimensions.add(Level.f_46428_);
            }
            List<ResourceLocation> traps = new ArrayList<>();
            for (var trap : GsonHelper.m_13832_(json, "traps", new JsonArray())) {
                traps.add(new ResourceLocation(trap.getAsString()));
            }
            // Weight defaults to 10 and is raised to at least 1, so a 0 or negative weight still
            // counts as 1.
            return new Entry(id, ForgeRegistries.ENTITY_TYPES.getValue(entityId),
                    Math.max(1, GsonHelper.m_13824_(json, "weight", 10)), List.copyOf(biomeIds), List.copyOf(biomeTags),
                    GsonHelper.m_13855_(json, "requires_sky", false), Set.copyOf(traps), List.copyOf(dimensions));
        }

        /** Whether this entry can be caught at {@code pos} in {@code level} by {@code trap}. */
        public boolean canCatchAt(ServerLevel level, BlockPos pos, Block trap) {
            if (!this.dimensions.isEmpty() && !this.dimensions.contains(level.m_46472_())) {
                return false;
            }
            if (!this.traps.isEmpty() && !this.traps.contains(ForgeRegistries.BLOCKS.getKey(trap))) {
                return false;
            }
            // The sky check uses the block above the trap, since the trap itself is at pos.
            if (this.requiresSky && !CreatureSpawns.isOutside(level, pos.m_7494_())) {
                return false;
            }
            // No biome filter means the entry matches anywhere the checks above allow.
            if (this.biomeIds.isEmpty() && this.biomeTags.isEmpty()) {
                return true;
            }
            var biome = level.m_204166_(pos);
            // An entry matches if either a listed id or a listed tag fits the biome at pos.
            return this.biomeIds.stream().anyMatch(biome::m_203373_) || this.biomeTags.stream().anyMatch(biome::m_203656_);
        }
    }
}
