package com.garrezo.akumalib.api.worlds;

import com.garrezo.akumalib.util.BlockWrites;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Puts back blocks changed in watched levels. Outside zones a change is put back a fixed
 * number of ticks later; inside zones changes are kept until the zone has been left alone
 * long enough, or until the zone is mended on demand.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WorldMending extends SavedData {

    /** Most blocks put back in one pass. */
    private static final int AT_ONCE = 4000;

    /** Server ticks between passes. */
    private static final int EVERY = 5;

    /** Ticks after which a remembered state in a chunk that wasn't ticking is dropped. */
    private static final int UNSEEN_FOR = 1200;

    /** Tells what the world originally had at a position. */
    @FunctionalInterface
    public interface Origin {
        /** The state originally at this position. */
        BlockState laid(ServerLevel level, BlockPos pos);

        /** Whether the current state is left as it is instead of put back. */
        default boolean leaves(BlockState state) {
            return false;
        }
    }

    /** An origin split into named zones that are mended as a whole. */
    public interface Zones extends Origin {
        /** The zone holding this position, or null. */
        @Nullable
        String zone(ServerLevel level, BlockPos pos);

        /** Whether the zone is held from mending; by default while a player is in it. */
        default boolean holds(ServerLevel level, String zone, boolean occupied) {
            return occupied;
        }
    }

    private static final class Unseen {
        /** The states replaced, by position. */
        private final Long2ObjectOpenHashMap<BlockState> before = new Long2ObjectOpenHashMap<>();
        /** The game time a state was last recorded. */
        private long at;
    }

    private static final class Zone {
        /** Changed positions not yet owed. */
        private final LongOpenHashSet places = new LongOpenHashSet();
        /** Positions to put back, by chunk. */
        private final Long2ObjectOpenHashMap<LongOpenHashSet> owed = new Long2ObjectOpenHashMap<>();
        /** The game time the zone was last held. */
        private long held;
        /** The game time the zone was last mended. */
        private long mended;
        /** Whether the zone is currently held. */
        private boolean holding;

        private int owing() {
            int owing = 0;
            for (var places : owed.values()) {
                owing += places.size();
            }
            return owing;
        }

        /** Moves the changed positions into the owed ones. */
        private void owe() {
            var places = this.places.iterator();
            while (places.hasNext()) {
                long pack = places.nextLong();
                owed.computeIfAbsent(WorldMending.chunkOf(pack), chunk -> new LongOpenHashSet()).add(pack);
            }
            this.places.clear();
        }

        private boolean settled() {
            return !holding && places.isEmpty() && owed.isEmpty() && mended > held;
        }
    }

    private record Watch(String name, int after, Origin origin) {
    }

    /** The watched levels and how each is mended. */
    private static final Map<ResourceKey<Level>, Watch> WATCHED = new ConcurrentHashMap<>();

    /** Positions outside zones to put back, by chunk, with the game time they are due. */
    private final Long2ObjectOpenHashMap<Long2LongOpenHashMap> due = new Long2ObjectOpenHashMap<>();
    private final Map<String, Zone> zones = new HashMap<>();

    /** The last mended time of zones with nothing left to do. */
    private final Object2LongOpenHashMap<String> settled = new Object2LongOpenHashMap<>();

    /** States replaced in chunks that weren't ticking, by chunk. */
    private final Long2ObjectOpenHashMap<Unseen> unseen = new Long2ObjectOpenHashMap<>();

    /** Set while this puts blocks back, so its own writes are ignored. */
    private boolean mending;

    /**
     * Watches the level {@code key}, saved under {@code name}: changed blocks outside zones are put
     * back {@code after} ticks later, and zones left alone for {@code after} ticks are mended.
     */
    public static void watch(ResourceKey<Level> key, String name, int after, Origin origin) {
        WATCHED.put(key, new Watch(name, after, origin));
        BlockWrites.watch(key, WorldMending::changed);
    }

    private static WorldMending of(ServerLevel level) {
        Watch watch = WATCHED.get(level.m_46472_());
        // Null for levels that were never watched; the data is created or loaded under the watch
        // name.
        return watch == null ? null : level.m_8895_().m_164861_(WorldMending::load, WorldMending::new, watch.name);
    }

    /** How many positions are still to be put back in the level. */
    public static int waiting(ServerLevel level) {
        WorldMending mending = of(level);
        if (mending == null) {
            return 0;
        }
        int waiting = 0;
        for (var places : mending.due.values()) {
            waiting += places.size();
        }
        for (Zone zone : mending.zones.values()) {
            waiting += zone.places.size() + zone.owing();
        }
        return waiting;
    }

    /** The game time the zone around this position was last mended, or 0. */
    public static long mended(ServerLevel level, BlockPos pos) {
        Watch watch = WATCHED.get(level.m_46472_());
        // Levels whose origin has no zones always report 0.
        String zone = watch == null || !(watch.origin instanceof Zones zones) ? null : zones.zone(level, pos);
        return zone == null ? 0 : mended(level, zone);
    }

    /** The game time the zone was last mended, or 0. */
    public static long mended(ServerLevel level, String zone) {
        WorldMending mending = of(level);
        if (mending == null) {
            return 0;
        }
        Zone serviced = mending.zones.get(zone);
        // Zones no longer tracked answer from the settled map, which yields 0 for names never
        // seen.
        return serviced != null ? serviced.mended : mending.settled.getLong(zone);
    }

    private Zone zone(String zone) {
        Zone serviced = zones.get(zone);
        if (serviced == null) {
            serviced = new Zone();
            // A zone coming back from the settled map resumes its earlier mended time rather than
            // 0.
            serviced.mended = settled.removeLong(zone);
            zones.put(zone, serviced);
        }
        return serviced;
    }

    private static long chunkOf(long pack) {
        // Packs the chunk coordinates of a packed block position; shifting by 4 divides by 16 and
        // rounds toward negative infinity, so x = -1 gives chunk -1.
        return ChunkPos.m_45589_(BlockPos.m_121983_(pack) >> 4, BlockPos.m_122015_(pack) >> 4);
    }

    private void due(long pack, long due) {
        this.due.computeIfAbsent(chunkOf(pack), chunk -> new Long2LongOpenHashMap()).put(pack, due);
    }

    /** Puts back everything changed in the zone right away. */
    public static void mend(ServerLevel level, String zone) {
        WorldMending mending = of(level);
        if (mending == null) {
            return;
        }
        // Set before mending so writes made here are not recorded again as changes by changed.
        mending.mending = true;
        try {
            Zone serviced = mending.zone(zone);
            serviced.mended = level.m_46467_();
            serviced.owe();
            mending.m_77762_();
            // A budget of 0 allows up to AT_ONCE blocks now; the rest stay owed for later passes.
            mending.mend(level, WATCHED.get(level.m_46472_()).origin, serviced, 0);
        } finally {
            mending.mending = false;
        }
    }

    private static void changed(ServerLevel level, BlockPos place, BlockState previous, BlockState now) {
        WorldMending mending = of(level);
        // Writes made while mending are skipped, otherwise each put would queue itself again.
        if (mending == null || mending.mending) {
            return;
        }
        Watch watch = WATCHED.get(level.m_46472_());
        String zone = watch.origin instanceof Zones zones ? zones.zone(level, place) : null;
        long pack = place.m_121878_();
        if (zone != null) {
            Zone serviced = mending.zone(zone);
            // A fresh change cancels a pending put for the same position, so it waits for the zone
            // to be left alone again instead of being reverted while in use.
            var aged = serviced.owed.get(chunkOf(pack));
            if (aged != null && aged.remove(pack) && aged.isEmpty()) {
                serviced.owed.remove(chunkOf(pack));
            }
            serviced.places.add(pack);
        } else {
            // A repeated change replaces the due time, so the block is put back only after ticks
            // since its latest change.
            mending.due(pack, level.m_46467_() + watch.after);
        }
        mending.m_77762_();
    }

    /** Puts back what is due by {@code now} in the level, then handles its zones. */
    public static void pass(ServerLevel level, long now) {
        WorldMending mending = of(level);
        if (mending == null) {
            return;
        }
        if (!mending.unseen.isEmpty()) {
            long time = level.m_46467_();
            // Remembered states are dropped once their chunk ticks again or after UNSEEN_FOR
            // ticks, since by then no entity from disk will claim them.
            mending.unseen.long2ObjectEntrySet().removeIf(
                    entry -> level.m_143319_(entry.getLongKey())
                            || time - entry.getValue().at > UNSEEN_FOR);
        }
        Watch watch = WATCHED.get(level.m_46472_());
        // With nothing due and no zones there is no work; zoned levels still need the pass to
        // track holding.
        if (mending.due.isEmpty() && !(watch.origin instanceof Zones)) {
            return;
        }
        mending.mending = true;
        try {
            int mended = 0;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            var chunks = mending.due.long2ObjectEntrySet().fastIterator();
            while (chunks.hasNext() && mended < AT_ONCE) {
                var chunk = chunks.next();
                // Chunks that are not loaded are skipped and kept, so their positions wait for a
                // later pass.
                if (!level.m_7232_(ChunkPos.m_45592_(chunk.getLongKey()),
                        ChunkPos.m_45602_(chunk.getLongKey()))) {
                    continue;
                }
                var places = chunk.getValue().long2LongEntrySet().fastIterator();
                while (places.hasNext() && mended < AT_ONCE) {
                    var place = places.next();
                    if (place.getLongValue() > now) {
                        continue;
                    }
                    int placed = mending.put(level, watch.origin, pos.m_122188_(place.getLongKey()));
                    // A result of -1 leaves the position queued; 0 and 1 both count as done.
                    if (placed >= 0) {
                        mended += placed;
                        places.remove();
                        mending.m_77762_();
                    }
                }
                if (chunk.getValue().isEmpty()) {
                    chunks.remove();
                }
            }
            if (watch.origin instanceof Zones zones) {
                // Zones share the remaining budget, so one pass never puts back more than AT_ONCE
                // blocks in total.
                mending.zones(level, zones, watch.after, mended);
            }
        } finally {
            mending.mending = false;
        }
    }

    /**
     * Updates which zones are held, owes the changes of zones released for {@code after} ticks
     * and puts back what each zone owes.
     */
    private void zones(ServerLevel level, Zones origin, int after, int budget) {
        long now = level.m_46467_();
        Set<String> held = new HashSet<>();
        // Dead players and spectators do not hold a zone; zone(name) is called so an occupied zone
        // is tracked even with no changes.
        for (ServerPlayer player : level.m_6907_()) {
            String zone = !player.m_6084_() || player.m_5833_() ? null : origin.zone(level, player.m_20183_());
            if (zone != null && held.add(zone)) {
                zone(zone);
            }
        }
        var regions = zones.entrySet().iterator();
        while (regions.hasNext()) {
            var region = regions.next();
            Zone zone = region.getValue();
            if (origin.holds(level, region.getKey(), held.contains(region.getKey()))) {
                zone.held = now;
                if (!zone.holding) {
                    zone.holding = true;
                    m_77762_();
                }
            } else {
                if (zone.holding) {
                    zone.holding = false;
                    zone.held = now;
                    m_77762_();
                }
                // Changes are owed only after the zone has been released for after ticks; the
                // mended time advances only once per release.
                if (now - zone.held >= after) {
                    if (zone.mended <= zone.held) {
                        zone.mended = now;
                        m_77762_();
                    }
                    if (!zone.places.isEmpty()) {
                        zone.owe();
                        m_77762_();
                    }
                }
            }
            budget = mend(level, origin, zone, budget);
            // A settled zone shrinks to its mended time to keep the live map small.
            if (zone.settled()) {
                // Nothing left to do: keep only its mended time.
                settled.put(region.getKey(), zone.mended);
                regions.remove();
            }
        }
    }

    /** Puts back the zone's owed positions up to the pass limit; returns the new count. */
    private int mend(ServerLevel level, Origin origin, Zone zone, int budget) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        var chunks = zone.owed.long2ObjectEntrySet().fastIterator();
        while (chunks.hasNext() && budget < AT_ONCE) {
            var chunk = chunks.next();
            if (!level.m_7232_(ChunkPos.m_45592_(chunk.getLongKey()),
                    ChunkPos.m_45602_(chunk.getLongKey()))) {
                continue;
            }
            var places = chunk.getValue().iterator();
            while (places.hasNext() && budget < AT_ONCE) {
                int placed = put(level, origin, pos.m_122188_(places.nextLong()));
                if (placed >= 0) {
                    budget += placed;
                    places.remove();
                    m_77762_();
                }
            }
            if (chunk.getValue().isEmpty()) {
                chunks.remove();
            }
        }
        return budget;
    }

    /** Puts the laid state back: 1 if placed, 0 if there was nothing to do, -1 if it must wait. */
    private int put(ServerLevel level, Origin origin, BlockPos place) {
        BlockState laid = origin.laid(level, place);
        BlockState before = level.m_8055_(place);
        // Compares states by identity, which is enough because block states are shared instances.
        if (before == laid || origin.leaves(before)) {
            // Already as laid, or left as it is.
            return 0;
        }
        // Putting back air never waits; a solid block is held back where it could trap an entity.
        if (!laid.m_60795_()) {
            long chunk = ChunkPos.m_151388_(place);
            if (!level.m_143319_(chunk)) {
                // An inactive chunk that is forced, can spawn, or is watched may soon tick, so the
                // put waits rather than burying something.
                if (held(level, chunk)) {
                    return -1;
                }
                // Remember what was here so an entity loaded inside can get it back.
                var unseen = this.unseen.computeIfAbsent(chunk, key -> new Unseen());
                // Stored so an entity loaded from disk at this position can have the replaced
                // state restored.
                unseen.before.put(place.m_121878_(), before);
                unseen.at = level.m_46467_();
            } else if (!level.m_45976_(LivingEntity.class, new AABB(place)).isEmpty()) {
                return -1;
            }
        }
        if (before.m_60734_() instanceof ShulkerBoxBlock) {
            // Shulker box contents are dropped before the box is overwritten, so its items are not
            // lost.
            Block.m_49892_(before, level, place, level.m_7702_(place));
        }
        // Flags 18 send the update to clients without updating neighbours.
        level.m_7731_(place, laid, 18);
        return 1;
    }

    /** Whether the chunk is forced, allowed natural spawning or watched by a player. */
    private static boolean held(ServerLevel level, long chunk) {
        return level.m_8902_().contains(chunk) || level.m_183438_(chunk)
                || !level.m_7726_().f_8325_.m_183262_(new ChunkPos(chunk), false).isEmpty();
    }

    /** Gives back the states remembered under a living entity loaded from disk. */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!event.loadedFromDisk() || !(event.getEntity() instanceof LivingEntity living)
                || !(event.getLevel() instanceof ServerLevel level) || !WATCHED.containsKey(level.m_46472_())) {
            return;
        }
        WorldMending mending = of(level);
        if (mending == null || mending.unseen.isEmpty()) {
            return;
        }
        Origin origin = WATCHED.get(level.m_46472_()).origin;
        AABB box = living.m_20191_();
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_ - 1E-7D, box.f_82292_ - 1E-7D, box.f_82293_ - 1E-7D))) {
            Unseen unseen = mending.unseen.get(ChunkPos.m_151388_(pos));
            BlockState before = unseen == null ? null : unseen.before.get(pos.m_121878_());
            if (before == null || !level.m_46749_(pos)) {
                continue;
            }
            unseen.before.remove(pos.m_121878_());
            // Restores only if the block is still the laid state; later changes are left
            // untouched.
            if (level.m_8055_(pos) == origin.laid(level, pos)) {
                level.m_7731_(pos, before, 18);
            }
        }
    }

    /** Runs a pass in each watched level every {@link #EVERY} server ticks. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Passes run at the end of every fifth server tick across all watched levels.
        if (event.phase != TickEvent.Phase.END || WATCHED.isEmpty() || event.getServer().m_129921_() % EVERY != 0) {
            return;
        }
        for (ResourceKey<Level> key : WATCHED.keySet()) {
            ServerLevel level = event.getServer().m_129880_(key);
            if (level != null) {
                pass(level, level.m_46467_());
            }
        }
    }

    private static WorldMending load(CompoundTag tag) {
        WorldMending saved = new WorldMending();
        for (long pack : tag.m_128467_("Places")) {
            // Saved without due times: due at once.
            saved.due(pack, 0);
        }
        for (Tag raw : tag.m_128437_("Zones", Tag.TAG_COMPOUND)) {
            CompoundTag data = (CompoundTag) raw;
            Zone zone = new Zone();
            zone.held = data.m_128454_("Held");
            zone.mended = data.m_128454_("Mended");
            zone.holding = data.m_128471_("Holding");
            for (long pack : data.m_128467_("Places")) {
                zone.places.add(pack);
            }
            for (long pack : data.m_128467_("Owed")) {
                zone.owed.computeIfAbsent(chunkOf(pack), chunk -> new LongOpenHashSet()).add(pack);
            }
            // A zone saved without an Owed key but mended since last held has its places moved
            // into owed on load.
            if (!data.m_128441_("Owed") && zone.mended > zone.held) {
                // No owed list saved: a zone mended since it was last held owes its places.
                zone.owe();
            }
            String name = data.m_128461_("Name");
            if (zone.settled()) {
                saved.settled.put(name, zone.mended);
            } else {
                saved.zones.put(name, zone);
            }
        }
        return saved;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        LongOpenHashSet places = new LongOpenHashSet();
        due.values().forEach(chunk -> places.addAll(chunk.keySet()));
        tag.m_128388_("Places", places.toLongArray());
        if (!zones.isEmpty() || !settled.isEmpty()) {
            ListTag zones = new ListTag();
            this.zones.forEach((name, zone) -> {
                CompoundTag data = new CompoundTag();
                data.m_128359_("Name", name);
                data.m_128356_("Held", zone.held);
                data.m_128356_("Mended", zone.mended);
                if (zone.holding) {
                    data.m_128379_("Holding", true);
                }
                data.m_128388_("Places", zone.places.toLongArray());
                LongOpenHashSet owed = new LongOpenHashSet();
                zone.owed.values().forEach(owed::addAll);
                data.m_128388_("Owed", owed.toLongArray());
                zones.add(data);
            });
            this.settled.forEach((name, mended) -> {
                // Settled zones keep only their mended time.
                CompoundTag data = new CompoundTag();
                data.m_128359_("Name", name);
                // Held 0 with no places and an empty owed list reloads as settled as long as the
                // mended time is above 0.
                data.m_128356_("Held", 0);
                data.m_128356_("Mended", mended);
                data.m_128388_("Owed", new long[0]);
                zones.add(data);
            });
            tag.m_128365_("Zones", zones);
        }
        return tag;
    }
}
