package com.garrezo.akumalib.api.entities.creatures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Wild creature spawns loaded from data packs. Every {@link #INTERVAL_TICKS} ticks each entry
 * rolls its chance per player and, when a fitting spot is found, places a group near the
 * player. {@link CreatureHabitats} describes the same data.
 */
public final class CreatureSpawns extends SimpleJsonResourceReloadListener {

    public static final String DIRECTORY = "creature_spawns";
    /** How often, in ticks, the spawn entries are checked. */
    public static final int INTERVAL_TICKS = 100;
    /** How far from the player new creatures appear. */
    public static final int MIN_DISTANCE = 16;
    public static final int MAX_DISTANCE = 48;
    /** How far below the surface a cave spawn lies at least. */
    public static final int CAVE_HEADROOM = 6;
    /** Attempts at finding a cave spot for one creature. */
    private static final int CAVE_TRIES = 6;
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().create();

    public static final CreatureSpawns INSTANCE = new CreatureSpawns();

    /**
     * Replaced as a whole on each reload, never modified, so the ticking code can iterate it
     * without copying.
     */
    private List<Entry> entries = List.of();

    private CreatureSpawns() {
        super(GSON, DIRECTORY);
    }

    public List<Entry> entries() {
        return entries;
    }

    /** One spawn check round in this dimension. */
    public static void tick(ServerLevel level) {
        // Checks run only on game times that are multiples of INTERVAL_TICKS, for example ticks 0,
        // 100 and 200.
        if (INSTANCE.entries.isEmpty() || level.m_46467_() % INTERVAL_TICKS != 0) {
            return;
        }
        // Respects the mob spawning game rule.
        if (!level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return;
        }
        for (var player : level.m_6907_()) {
            if (player.m_5833_()) {
                continue;
            }
            for (var entry : INSTANCE.entries) {
                // chance is a per-player, per-round probability clamped to 0..1. A roll at or
                // above it skips the entry.
                if (!entry.inDimension(level) || level.f_46441_.m_188501_() >= entry.chance()) {
                    continue;
                }
                trySpawn(level, player, entry, level.f_46441_);
            }
        }
    }

    /**
     * Runs {@code attempts} spawn rounds of every eligible entry around the player, regardless
     * of the tick interval.
     *
     * @return the number of spawn rounds that spawned something
     */
    public static int lure(ServerLevel level, ServerPlayer player, int attempts) {
        // Unlike tick, this ignores the interval and spectator status, but still honours the game
        // rule and each entry's chance.
        if (INSTANCE.entries.isEmpty() || !level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return 0;
        }
        int spawned = 0;
        for (int i = 0; i < attempts; i++) {
            for (var entry : INSTANCE.entries) {
                if (!entry.inDimension(level) || level.f_46441_.m_188501_() >= entry.chance()) {
                    continue;
                }
                if (trySpawn(level, player, entry, level.f_46441_)) {
                    spawned++;
                }
            }
        }
        return spawned;
    }

    /**
     * One spawn round for {@code entry} around {@code player}: rolls the group size, picks a
     * place at a random distance from the player and tests each spot like a vanilla spawn.
     *
     * @return {@code true} if at least one creature was spawned
     */
    private static boolean trySpawn(ServerLevel level, ServerPlayer player, Entry entry, RandomSource random) {
        if (!entry.time().matches(level)) {
            return false;
        }
        AABB area = player.m_20191_().m_82400_(MAX_DISTANCE);
        // The nearby limit counts live creatures of this type within MAX_DISTANCE of the player's
        // box.
        if (level.m_142425_(entry.entity(), area, Entity::m_6084_).size() >= entry.maxNearby()) {
            return false;
        }
        float angle = random.m_188501_() * (float) (Math.PI * 2.0D);
        // The spot lies on a ring 16 to 48 blocks from the player, so creatures never appear right
        // beside them.
        double distance = Mth.m_216263_(random, MIN_DISTANCE, MAX_DISTANCE);
        int x = Mth.m_14107_(player.m_20185_() + Mth.m_14089_(angle) * distance);
        int z = Mth.m_14107_(player.m_20189_() + Mth.m_14031_(angle) * distance);
        // Stops early when the chunk column is not loaded.
        if (!level.m_46805_(new BlockPos(x, 0, z))) {
            return false;
        }
        int count = Mth.m_216271_(random, entry.minGroup(), entry.maxGroup());
        boolean spawned = false;
        for (int i = 0; i < count; i++) {
            // The limit is checked again for later members, since earlier ones may have filled it.
            if (i > 0 && level.m_142425_(entry.entity(), area, Entity::m_6084_).size() >= entry.maxNearby()) {
                return spawned;
            }
            // Group members spread up to two blocks around the first one.
            int px = x + (i == 0 ? 0 : random.m_188503_(5) - 2);
            int pz = z + (i == 0 ? 0 : random.m_188503_(5) - 2);
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz);
            BlockPos pos = entry.underground()
                ? underground(level, entry, px, pz, ground, random)
                : new BlockPos(px, ground + Mth.m_216271_(random, entry.minAltitude(), entry.maxAltitude()), pz);
            if (pos == null) {
                continue;
            }
            // The y limits apply after the altitude is added. Cave spots are already inside them.
            if (pos.m_123342_() > entry.maxY() || pos.m_123342_() < entry.minY()) {
                continue;
            }
            // The chunks around the spot must be loaded.
            if (!level.m_46832_(pos.m_7918_(-8, 0, -8), pos.m_7918_(8, 0, 8))) {
                continue;
            }
            if (!entry.inBiome(level.m_204166_(pos))) {
                continue;
            }
            if (entry.requiresSky() && !isOutside(level, pos)) {
                continue;
            }
            spawned |= spawn(level, entry.entity(), pos, random);
        }
        return spawned;
    }

    /**
     * Searches a cave spot at least {@link #CAVE_HEADROOM} blocks below the surface: two air
     * blocks above a sturdy floor, out of sight of the sky. {@code null} if none was found.
     */
    @Nullable
    private static BlockPos underground(ServerLevel level, Entry entry, int x, int z, int surface, RandomSource random) {
        // The cave spot must stay CAVE_HEADROOM below the surface and within the entry's limits.
        // It lies at least one block above the world bottom.
        int top = Math.min(entry.maxY(), surface - CAVE_HEADROOM);
        int bottom = Math.max(entry.minY(), level.m_141937_() + 1);
        // No room between the limits, for example surface 10 with bottom 8, gives no cave spawn.
        if (top <= bottom) {
            return null;
        }
        for (int attempt = 0; attempt < CAVE_TRIES; attempt++) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, Mth.m_216271_(random, bottom, top), z);
            if (!level.m_46832_(pos.m_7918_(-8, 0, -8), pos.m_7918_(8, 0, 8))) {
                // Unloaded surroundings end the search, since other heights in the same column
                // would fail the same way.
                return null;
            }
            // Drop down through air to the floor below.
            while (pos.m_123342_() > bottom && level.m_8055_(pos.m_7495_()).m_60795_()) {
                pos.m_122184_(0, -1, 0);
            }
            if (pos.m_123342_() <= bottom) {
                // Reached the bottom limit without a floor, so this attempt fails.
                continue;
            }
            BlockState ground = level.m_8055_(pos.m_7495_());
            if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_()
                || !ground.m_60783_(level, pos.m_7495_(), Direction.UP) || level.m_45527_(pos)) {
                continue;
            }
            return pos.m_7949_();
        }
        return null;
    }

    private static boolean spawn(ServerLevel level, EntityType<?> type, BlockPos pos, RandomSource random) {
        // The vanilla placement rules for the type decide first.
        if (!SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, random)) {
            return false;
        }
        var entity = type.m_20615_(level);
        // Only mobs are spawned; other entity types are refused.
        if (!(entity instanceof Mob mob)) {
            return false;
        }
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, random.m_188501_() * 360.0F, 0.0F);
        // No collisions are allowed, and Forge listeners may veto the position.
        if (!level.m_45786_(mob)
            || !ForgeEventFactory.checkSpawnPosition(mob, level, MobSpawnType.NATURAL)) {
            return false;
        }
        // Finalization runs before the entity is added, so cancellation can still stop it.
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
        if (mob.isSpawnCancelled() || !level.m_7967_(mob)) {
            return false;
        }
        // Passengers are added after the mob itself; the first stream element is the mob and is
        // skipped.
        mob.m_20199_().skip(1).forEach(level::m_7967_);
        return true;
    }

    /**
     * Whether the position is at or above the motion-blocking heightmap, leaves ignored.
     */
    public static boolean isOutside(LevelReader level, BlockPos pos) {
        // Leaves are ignored, so a creature under a tree canopy still counts as outside.
        return pos.m_123342_() >= level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
    }

    protected void apply(Map<ResourceLocation, JsonElement> json, ResourceManager resources, ProfilerFiller profiler) {
        List<Entry> loaded = new ArrayList<>();
        json.forEach((id, element) -> {
            // A bad file is logged and skipped, so the other entries still load.
            try {
                loaded.add(Entry.fromJson(id, GsonHelper.m_13918_(element, "creature spawn")));
            } catch (RuntimeException e) {
                LOGGER.error("Invalid creature spawn {}: {}", id, e.getMessage());
            }
        });
        // A new list is swapped in rather than changing the old one.
        this.entries = List.copyOf(loaded);
        LOGGER.debug("Loaded {} creature spawn(s)", loaded.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> json, ResourceManager resources, ProfilerFiller profiler) {
        apply(json, resources, profiler);
    }

    /** One wild spawn, read by {@link Entry#fromJson}. */
    public record Entry(ResourceLocation id, EntityType<?> entity, List<ResourceLocation> biomeIds,
                        List<TagKey<Biome>> biomeTags, float chance, int minGroup, int maxGroup,
                        int maxNearby, boolean requiresSky, int minAltitude, int maxAltitude,
                        int maxY, int minY, Time time, boolean underground,
                        List<ResourceKey<Level>> dimensions) {

        /**
         * What the data looks like:
         * <pre>
         * {
         *   "entity": "minecraft:bat",
         *   "biomes": ["#akumalib:is_cave", "minecraft:jungle"],
         *   "chance": 0.05,                        // default: 0.5
         *   "group": { "min": 1, "max": 2 },       // default: 1
         *   "max_nearby": 6,                       // default: 6 of this species around the player
         *   "requires_sky": false,                 // default: true
         *   "altitude": { "min": 8, "max": 24 },   // default: 0 above the ground
         *   "max_y": 64,                           // default: no limit
         *   "min_y": 0,                            // default: no limit
         *   "time": "night",                       // any | day | night
         *   "underground": true,                   // default: false
         *   "dimensions": ["minecraft:the_nether"] // default: overworld only
         * }
         * </pre>
         */
        static Entry fromJson(ResourceLocation id, JsonObject json) {
            var entityId = new ResourceLocation(GsonHelper.m_13906_(json, "entity"));
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(entityId)) {
                throw new JsonParseException("Unknown entity " + entityId);
            }
            // An entry without biomes applies to every biome.
            List<ResourceLocation> biomeIds = new ArrayList<>();
            List<TagKey<Biome>> biomeTags = new ArrayList<>();
            for (var element : GsonHelper.m_13832_(json, "biomes", new JsonArray())) {
                String value = element.getAsString();
                if (value.startsWith("#")) {
                    // A leading "#" marks a biome tag; anything else is a single biome id.
                    biomeTags.add(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(value.substring(1))));
                } else {
                    biomeIds.add(new ResourceLocation(value));
                }
            }
            List<ResourceKey<Level>> dimensions = new ArrayList<>();
            // An explicit empty "dimensions" array leaves the list empty, which inDimension treats
            // as every dimension.
            if (json.has("dimensions")) {
                for (var element : GsonHelper.m_13933_(json, "dimensions")) {
                    dimensions.add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(element.getAsString())));
                }
            } else {
                dimensions.add(Level.f_46428_);
            }
            var group = GsonHelper.m_13841_(json, "group", new JsonObject());
            // Groups have at least one member, and max is raised to min when lower. For example,
            // min 3 with max 1 gives 3..3.
            int minGroup = Math.max(1, GsonHelper.m_13824_(group, "min", 1));
            var altitude = GsonHelper.m_13841_(json, "altitude", new JsonObject());
            // Altitude never goes below the ground; max is raised to at least min.
            int minAltitude = Math.max(0, GsonHelper.m_13824_(altitude, "min", 0));
            return new Entry(id, ForgeRegistries.ENTITY_TYPES.getValue(entityId), List.copyOf(biomeIds), List.copyOf(biomeTags),
                Mth.m_14036_(GsonHelper.m_13820_(json, "chance", 0.5F), 0.0F, 1.0F),
                minGroup, Math.max(minGroup, GsonHelper.m_13824_(group, "max", minGroup)),
                Math.max(1, GsonHelper.m_13824_(json, "max_nearby", 6)),
                GsonHelper.m_13855_(json, "requires_sky", true),
                minAltitude, Math.max(minAltitude, GsonHelper.m_13824_(altitude, "max", minAltitude)),
                GsonHelper.m_13824_(json, "max_y", Integer.MAX_VALUE),
                GsonHelper.m_13824_(json, "min_y", Integer.MIN_VALUE),
                Time.of(GsonHelper.m_13851_(json, "time", "any")),
                GsonHelper.m_13855_(json, "underground", false),
                List.copyOf(dimensions));
        }

        public boolean inDimension(ServerLevel level) {
            return dimensions.isEmpty() || dimensions.contains(level.m_46472_());
        }

        boolean inBiome(Holder<Biome> biome) {
            return (biomeIds.isEmpty() && biomeTags.isEmpty())
                || biomeIds.stream().anyMatch(biome::m_203373_)
                || biomeTags.stream().anyMatch(biome::m_203656_);
        }
    }

    /** When a spawn may happen. */
    public enum Time {
        ANY,
        DAY,
        NIGHT;

        static Time of(String value) {
            return switch (value) {
                case "any" -> ANY;
                case "day" -> DAY;
                case "night" -> NIGHT;
                default -> throw new JsonParseException("Unknown time " + value + " (any, day or night)");
            };
        }

        public boolean matches(ServerLevel level) {
            // This reads as (this == NIGHT) == isNight, so NIGHT matches at night and DAY
            // otherwise.
            return this == ANY || this == NIGHT == level.m_46462_();
        }
    }
}
