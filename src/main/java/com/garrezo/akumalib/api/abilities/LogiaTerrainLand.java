/*
 * Keeps each owner's terrain land in a static registry, paints biome cells for it and undoes that
 * work when it ends. Standing lands live in STANDING by owner UUID. Ending one moves a temporary
 * land into FALLING, and the server tick removes its block groups within a time budget before its
 * biomes are given back. LEDGER is shared by all lands. It records the first biome seen on each
 * packed quart cell and counts the temporary lands holding it, so overlapping lands restore a cell
 * only when the last one lets go. Game events end lands, and chunk unloads and server stop give
 * biomes back early.
 */
package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.api.common.TemporaryBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A terrain area held by one owner. Each owner holds at most one land; opening another ends the previous one.
 * A temporary land undoes its block groups and repainted biomes when it ends.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LogiaTerrainLand {

    /** The biome ledger: dimension → chunk → cell → the biome found there and how many lands hold it. */
    private static final Map<ResourceKey<Level>, Map<Long, Map<Long, Cell>>> LEDGER = new HashMap<>();

    /** One cell: the biome found on it first. */
    private static final class Cell {
        /**
         * The biome present when the first temporary land recorded this cell; it is written back
         * once no holder remains.
         */
        final Holder<Biome> original;
        /**
         * Count of temporary lands whose own cell sets include this cell; each land adds one at
         * most once per cell.
         */
        int holders;
        /**
         * Set when a permanent land paints the cell; a kept cell leaves the ledger without its
         * original biome being written back.
         */
        boolean kept;
        Cell(Holder<Biome> original) { this.original = original; }
    }

    /** The biome to write at a packed cell position, or null to keep the present one. */
    private interface Cells { @Nullable Holder<Biome> at(long cell); }

    /**
     * Stored as a UUID so the land can be found and ended from events that only give the entity.
     */
    private final UUID owner;
    private final ServerLevel level;
    /**
     * Only temporary lands record originals in the ledger and move to FALLING when ended; ending a
     * permanent land undoes nothing.
     */
    private final boolean temporary;
    private final LogiaTerrainTiers tiers;
    @Nullable
    private final LogiaTerrainTiers saved;
    private final int down;
    private final int up;
    /**
     * The last state passed to onInside; end() reads it to send a final false.
     */
    private boolean inside;

    /** Block groups opened by this land; removed newest first when the land falls. */
    private final Deque<TemporaryBlocks.Group> groups = new ArrayDeque<>();
    /**
     * Maps a packed chunk position to the packed cells this land recorded there; giveBiomeBack
     * lowers ledger counts for exactly these cells.
     */
    private final Map<Long, Set<Long>> cells = new HashMap<>();
    /**
     * @param tiers where this land lies, per column; 0 means outside.
     * @param down / up how far below / above the surface an entity still counts as inside.
     */
    public LogiaTerrainLand(LivingEntity owner, ServerLevel level, boolean temporary, @Nullable LogiaTerrainTiers saved, LogiaTerrainTiers tiers, int down, int up) {
        this.owner = owner.m_20148_();
        this.level = level;
        this.temporary = temporary;
        this.saved = saved;
        this.tiers = tiers;
        this.down = down;
        this.up = up;
    }

    public UUID owner() { return owner; }
    public ServerLevel level() { return level; }
    public boolean isTemporary() { return temporary; }
    public LogiaTerrainTiers tiers() { return tiers; }
    @Nullable
    public LogiaTerrainTiers saved() { return saved; }

    /** The tier of the column the entity stands on, or 0 when it is outside the land or too far from the surface. */
    public int tier(Entity entity) {
        // A different level always counts as outside, even with matching coordinates.
        if (entity.m_9236_() != level) return 0;
        int value = tiers.get(entity.m_146903_(), entity.m_146907_());
        if (value == 0) return 0;
        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, entity.m_146903_(), entity.m_146907_());
        // Both bounds are inclusive: with surface height 64, down 2 and up 3, an entity at Y 62 to
        // 67 counts as inside.
        return entity.m_20186_() >= height - down && entity.m_20186_() <= height + up ? value : 0;
    }

    /** Calls {@link #onInside} whenever the entity's being inside the land changes. */
    public void tell(LivingEntity entity) {
        // Any tier of 1 or more counts as inside; the tier value itself does not matter here.
        boolean now = tier(entity) >= 1;
        if (now != inside) {
            inside = now;
            onInside(now);
        }
    }

    /** Called once per change of whether the owner is inside the land. */
    protected void onInside(boolean inside) { }

    /** Opens a block group that is removed when this land falls. */
    public TemporaryBlocks.Group group(LivingEntity user) {
        TemporaryBlocks.Group g = TemporaryBlocks.open(user);
        // Added at the tail, and fall and the tick handler poll from the tail, so the newest group
        // is removed first.
        groups.add(g);
        return g;
    }

    /** The number of blocks held by this land's groups. */
    public int blocks() {
        // Adds both size and swapSize of every group.
        return groups.stream().mapToInt(TemporaryBlocks.Group::size).sum()
            + groups.stream().mapToInt(TemporaryBlocks.Group::swapSize).sum();
    }

    /** The number of biome cells this land has recorded. */
    public int cellCount() {
        return cells.values().stream().mapToInt(Set::size).sum();
    }

    /**
     * Paints the given cells of the chunk with the target biome. A temporary land records the biome found on each cell
     * in the ledger; a permanent land marks recorded cells as kept so they are not given back.
     * Returns whether any cell changed.
     */
    public boolean paint(LevelChunk chunk, Set<Long> cells, Holder<Biome> target) {
        // Cells are packed quart positions in the chunk's biome grid, the same form getNoiseBiome
        // takes and fill produces.
        Map<Long, Cell> ledger = LEDGER.computeIfAbsent(level.m_46472_(), d -> new HashMap<>()).computeIfAbsent(chunk.m_7697_().m_45588_(), c -> new HashMap<>());
        Set<Long> mine = this.cells.computeIfAbsent(chunk.m_7697_().m_45588_(), c -> new HashSet<>());
        Set<Long> changed = new HashSet<>();
        for (long cell : cells) {
            BlockPos pos = BlockPos.m_122022_(cell);
            Holder<Biome> present = chunk.m_203495_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Cell entry = ledger.get(cell);
            if (temporary) {
                // mine.add keeps one land from counting a cell twice when it repaints it, and only
                // the first land to record a cell stores its original, so later painters never
                // save an already painted biome as original.
                if (mine.add(cell)) {
                    if (entry == null) ledger.put(cell, entry = new Cell(present));
                    entry.holders++;
                }
            } else if (entry != null) {
                // A permanent land never adds to mine or to holders; it only flags an entry that a
                // temporary land created.
                entry.kept = true;
            }
            // Two holders count as the same biome when they are equal or when the present one has
            // a key equal to the target's key; only cells that differ are rewritten.
            if (!present.equals(target) && !(present.m_203543_().isPresent() && present.m_203543_().equals(target.m_203543_())))
                changed.add(cell);
        }
        // Empty maps are pruned so no entry is left behind, for example after a permanent land
        // paints cells that no temporary land recorded.
        if (mine.isEmpty()) this.cells.remove(chunk.m_7697_().m_45588_());
        if (ledger.isEmpty()) LEDGER.get(level.m_46472_()).remove(chunk.m_7697_().m_45588_());
        if (changed.isEmpty()) return false;
        // Cells outside changed get null from the lambda and keep their present biome.
        fill(level, chunk, cell -> changed.contains(cell) ? target : null);
        return true;
    }

    /** Releases this land's cells; cells no other land holds get their original biome back in loaded chunks. */
    private void giveBiomeBack() {
        // Works only from this land's own cell sets, so chunks dropped on unload are not touched
        // here.
        Map<Long, Map<Long, Cell>> dimension = LEDGER.get(level.m_46472_());
        List<LevelChunk> resend = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> touched : cells.entrySet()) {
            Map<Long, Cell> ledger = dimension == null ? null : dimension.get(touched.getKey());
            if (ledger == null) continue;
            Map<Long, Holder<Biome>> revert = new HashMap<>();
            for (long cell : touched.getValue()) {
                Cell entry = ledger.get(cell);
                // Each recorded cell lowers its count once, and only the last holder removes the
                // entry and restores the original. Example: two lands hold a cell; when the first
                // ends holders drops to 1 and nothing is written, and when the second ends it
                // drops to 0 and the original is written.
                if (entry != null && --entry.holders <= 0) {
                    ledger.remove(cell);
                    if (!entry.kept) revert.put(cell, entry.original);
                }
            }
            if (ledger.isEmpty()) dimension.remove(touched.getKey());
            ChunkPos pos = new ChunkPos(touched.getKey());
            // getChunkNow gives only a loaded chunk; for an unloaded one the ledger entries are
            // still released, but nothing is written.
            LevelChunk chunk = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
            if (chunk != null && !revert.isEmpty()) {
                fill(level, chunk, revert::get);
                resend.add(chunk);
            }
        }
        cells.clear();
        // All restored chunks go to clients in one batched resend so they see the original biomes.
        if (!resend.isEmpty()) level.m_7726_().f_8325_.m_274524_(resend);
    }

    /**
     * Writes the given biomes into the loaded chunks and resends those chunks' biomes.
     *
     *  @param promised biome per packed cell position
     */
    public static void setBiomes(ServerLevel level, Map<Long, Holder<Biome>> promised) {
        Map<Long, Map<Long, Holder<Biome>>> perChunk = new HashMap<>();
        promised.forEach((cell, biome) -> {
            BlockPos pos = BlockPos.m_122022_(cell);
            // A quart cell's chunk is its x and z shifted right by two more bits: quart x 37 lies
            // in chunk 9.
            perChunk.computeIfAbsent(ChunkPos.m_45589_(pos.m_123341_() >> 2, pos.m_123343_() >> 2), c -> new HashMap<>()).put(cell, biome);
        });
        List<LevelChunk> resend = new ArrayList<>();
        perChunk.forEach((c, cells) -> {
            ChunkPos pos = new ChunkPos(c);
            LevelChunk chunk = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
            if (chunk != null) {
                fill(level, chunk, cells::get);
                resend.add(chunk);
            }
        });
        level.m_7726_().f_8325_.m_274524_(resend);
    }

    /** Rewrites the chunk's biomes: cells with an answer get it, the rest keep their present biome. */
    private static void fill(ServerLevel level, LevelChunk chunk, Cells cells) {
        // fillBiomesFromNoise serves as a rewrite pass: the resolver is asked for every quart cell
        // of the chunk, and the sampler is passed but never read.
        chunk.m_183442_(
            (x, y, z, sampler) -> {
                Holder<Biome> paint = cells.at(BlockPos.m_121882_(x, y, z));
                // Falls back to the chunk's current biome, so cells without an answer stay as they
                // are.
                return paint != null ? paint : chunk.m_203495_(x, y, z);
            },
            level.m_7726_().m_214994_().m_224579_()
        );
        // Marks the chunk for saving so the rewritten biomes reach disk.
        chunk.m_8092_(true);
    }

    /** Drops the chunk's ledger and gives back the original biome of every cell that was not kept. */
    private static void giveBack(ServerLevel level, LevelChunk chunk) {
        Map<Long, Map<Long, Cell>> dimension = LEDGER.get(level.m_46472_());
        // Removing the whole chunk ledger ignores holder counts, so every cell is released at
        // once; no resend follows, since callers are chunk unload and server stop.
        Map<Long, Cell> lands = dimension == null ? null : dimension.remove(chunk.m_7697_().m_45588_());
        if (lands == null) return;
        Map<Long, Holder<Biome>> revert = new HashMap<>();
        lands.forEach((cell, land) -> {
            if (!land.kept) revert.put(cell, land.original);
        });
        if (!revert.isEmpty()) fill(level, chunk, revert::get);
    }

    /** Time in nanoseconds spent removing falling blocks per server tick. */
    public static final long BUDGET = 3_000_000L;

    /** Opens a land, ending the owner's previous one. */
    public static <T extends LogiaTerrainLand> T open(T land) {
        // Ending with commit makes the owner's already falling lands fall at once, so their blocks
        // and biomes are gone before the new land begins painting.
        end(land.owner(), true);
        STANDING.put(land.owner(), land);
        return land;
    }

    /** Standing lands by owner. */
    private static final Map<UUID, LogiaTerrainLand> STANDING = new HashMap<>();

    @Nullable
    public static LogiaTerrainLand of(UUID owner) {
        return STANDING.get(owner);
    }

    /** Ends the owner's land; a temporary one starts falling, and with {@code commit} the owner's falling lands fall at once. */
    public static void end(UUID owner, boolean commit) {
        LogiaTerrainLand land = STANDING.remove(owner);
        if (land != null) {
            // Sends the final outside notice only when the land last reported inside.
            if (land.inside) land.onInside(false);
            if (land.temporary) FALLING.add(land);
        }
        // These lands fall at once in this call without regard to BUDGET, including the one just
        // moved to FALLING.
        if (commit) FALLING.removeIf(l -> {
            if (!l.owner.equals(owner)) return false;
            fall(l);
            return true;
        });
    }

    /** Removes all of the land's block groups, newest first, and gives its biomes back. */
    private static void fall(LogiaTerrainLand land) {
        while (!land.groups.isEmpty()) land.groups.pollLast().remove();
        // Blocks are all removed before the biomes are given back.
        land.giveBiomeBack();
    }

    /** The number of lands still falling. */
    public static int falling() {
        return FALLING.size();
    }

    /**
     * Kept in order, so the tick handler works on the oldest falling land first.
     */
    private static final List<LogiaTerrainLand> FALLING = new ArrayList<>();

    /**
     * Lowest priority, so a cancel made by any other handler is seen before the land is ended.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOwnerDies(LivingDeathEvent event) {
        if (!event.isCanceled() && !event.getEntity().m_9236_().m_5776_())
            end(event.getEntity().m_20148_(), true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOwnerChangesWorld(EntityTravelToDimensionEvent event) {
        if (!event.isCanceled() && !event.getEntity().m_9236_().m_5776_())
            end(event.getEntity().m_20148_(), true);
    }

    /** A non-player owner leaving its level ends its land; players are handled on logout. */
    @SubscribeEvent
    public static void onNpcOwnerLeavesItsLand(EntityLeaveLevelEvent event) {
        // The STANDING check skips the type tests for every leaving entity when no land stands.
        if (!STANDING.isEmpty() && !event.getLevel().m_5776_()
                && event.getEntity() instanceof LivingEntity living
                && !(living instanceof Player))
            end(living.m_20148_(), true);
    }

    @SubscribeEvent
    public static void onOwnerLeaves(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!event.getEntity().m_9236_().m_5776_())
            end(event.getEntity().m_20148_(), true);
    }

    /**
     * Gives back the unloading chunk's biomes and drops it from every land of that level.
     */
    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getChunk() instanceof LevelChunk chunk && event.getLevel() instanceof ServerLevel level) {
            // Biomes are restored while the chunk is still loaded, since giveBiomeBack writes only
            // into loaded chunks; the chunk's ledger counts go with it.
            if (!LEDGER.isEmpty()) giveBack(level, chunk);
            long pos = chunk.m_7697_().m_45588_();
            STANDING.values().forEach(land -> {
                // Temporary lands lose their tiers for this chunk, so that area counts as outside
                // from now on; permanent lands keep them.
                if (land.temporary && land.level == level) land.tiers.forget(pos);
            });
            STANDING.values().forEach(land -> {
                // Dropping the chunk's cells keeps giveBiomeBack from lowering counts in a ledger
                // that giveBack already removed.
                if (land.level == level) land.cells.remove(pos);
            });
            FALLING.forEach(land -> {
                if (land.level == level) land.cells.remove(pos);
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerStopping(ServerStoppingEvent event) {
        // End every standing land and let every falling land fall completely.
        for (UUID owner : List.copyOf(STANDING.keySet())) end(owner, true);
        for (LogiaTerrainLand land : List.copyOf(FALLING)) fall(land);
        FALLING.clear();
        // Give back whatever biomes the loaded chunks still hold in the ledger.
        for (ServerLevel level : event.getServer().m_129785_()) {
            Map<Long, Map<Long, Cell>> dimension = LEDGER.get(level.m_46472_());
            if (dimension == null) continue;
            for (long packed : List.copyOf(dimension.keySet())) {
                ChunkPos pos = new ChunkPos(packed);
                LevelChunk chunk = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
                if (chunk != null) giveBack(level, chunk);
            }
        }
        // Ledger entries of chunks that are not loaded are discarded without restoring.
        LEDGER.clear();
    }

    /**
     * Removes falling lands' blocks within {@link #BUDGET} per tick; a land whose blocks are all gone gives its biomes back.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || FALLING.isEmpty()) return;
        // One budget is shared by all falling lands in this tick.
        long started = System.nanoTime();
        for (Iterator<LogiaTerrainLand> it = FALLING.iterator(); it.hasNext(); ) {
            LogiaTerrainLand land = it.next();
            while (!land.groups.isEmpty() && System.nanoTime() - started < BUDGET) land.groups.pollLast().remove();
            // Out of budget with blocks left: the whole tick stops, later lands wait, and this
            // land resumes first on the next tick.
            if (!land.groups.isEmpty()) return;
            // Biomes are given back only after the land's last group is removed.
            land.giveBiomeBack();
            it.remove();
        }
    }
}
