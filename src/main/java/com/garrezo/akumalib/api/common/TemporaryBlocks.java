package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.util.AkumaRoom;
import com.garrezo.akumalib.util.ClaimEvents;
import com.garrezo.akumalib.util.NpcGriefing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemporaryBlocks {

    /** Group-owned standing blocks, keyed by dimension plus position. */
    private static final Map<GlobalPos, Group> STANDING = new HashMap<>();
    /** Group-owned gaps, keyed by dimension plus position. */
    private static final Map<GlobalPos, Group> GAPS = new HashMap<>();
    /** Groups with something still in the world; only these are swept on unloads, logouts, and stops. */
    private static final List<Group> OPEN = new ArrayList<>();

    private TemporaryBlocks() {
    }

    /** Opens a new group owned by the given entity. */
    public static Group open(LivingEntity owner) {
        return new Group(owner.m_20148_());
    }

    /** True when the block at the position is one of this mod's placements and still in place. */
    public static boolean isTemporary(Level level, BlockPos pos) {
        if (level.m_5776_()) return false;
        GlobalPos key = GlobalPos.m_122643_(level.m_46472_(), pos);
        Group group = STANDING.get(key);
        if (group == null) return false;

        // expected can be null when STANDING still names this group but the group has already
        // forgotten the position. That case is cleaned up below like a mismatch.
        BlockState expected = group.placed.get(pos);
        if (expected != null && stillOurs(level.m_8055_(pos), expected)) return true;

        // Whatever is there now is somebody else's block; we have no claim over it anymore.
        STANDING.remove(key);
        group.forget(pos);
        return false;
    }

    /** Whether the block at the position is still what we put there, or a family of it. */
    private static boolean stillOurs(BlockState state, BlockState expected) {
        if (state.m_60713_(expected.m_60734_())) return true;
        if (state.m_204336_(BlockTags.f_144274_) && expected.m_204336_(BlockTags.f_144274_)) return true;
        if (state.m_60713_(Blocks.f_50134_) && expected.m_204336_(BlockTags.f_13077_)) return true;
        return false;
    }

    /** Moves entities stuck inside restored blocks up to the first free room above them. */
    private static void liftOut(ServerLevel level, Set<BlockPos> exposed) {
        // The guard is needed because bounds would otherwise stay null.
        if (exposed.isEmpty()) return;
        // Only entities within the bounds of the restored blocks are checked.
        AABB bounds = null;
        for (BlockPos exp : exposed) bounds = bounds == null ? new AABB(exp) : bounds.m_82367_(new AABB(exp));
        for (Entity e : level.m_6249_(null, bounds, hidden -> !hidden.m_5833_() && !hidden.f_19794_ && !hidden.m_20159_())) {
            boolean inside = false;
            // The box is shrunk slightly so an entity merely touching a restored block's face does
            // not count as inside it.
            AABB box = e.m_20191_().m_82406_(1.0E-4D);
            for (BlockPos bp : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
                if (exposed.contains(bp)) {
                    inside = true;
                    break;
                }
            }
            if (!inside || level.m_45786_(e)) continue;
            Vec3 roof = AkumaRoom.firstRoomAbove(level, e, e.m_20182_());
            e.m_6021_(roof.f_82479_, roof.f_82480_, roof.f_82481_);
            e.m_20256_(Vec3.f_82478_);
            e.m_183634_();
        }
    }

    /** Frees a position from any group: a permanent change there is nobody's to take back. */
    public static void release(Level level, BlockPos pos) {
        BlockPos immutable = pos.m_7949_();
        GlobalPos key = GlobalPos.m_122643_(level.m_46472_(), immutable);
        Group standing = STANDING.remove(key);
        if (standing != null) {
            standing.forget(immutable);
            if (standing.isEmpty()) OPEN.remove(standing);
        }
        Group gap = GAPS.remove(key);
        if (gap != null) {
            gap.cut.remove(immutable);
            if (gap.isEmpty()) OPEN.remove(gap);
        }
    }

    /** Removes a temporary block that something destroyed; a swapped one leaves a gap that is refilled later. */
    private static void takeOut(Level level, BlockPos pos) {
        GlobalPos key = GlobalPos.m_122643_(level.m_46472_(), pos);
        Group group = STANDING.remove(key);
        // The immutable copy is used so the record keys match the keys written in set, swap and
        // cut.
        if (group != null && !group.becomeGap(level.m_46472_(), pos.m_7949_())) {
            // Not a swapped block, so its record is simply dropped.
            group.forget(pos);
        }
        level.m_7471_(pos, false);
    }

    /** A broken block of ours is taken out instead of being broken normally. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Skipped while ClaimEvents is asking.
        if (ClaimEvents.isAsking()) return;
        if (!(event.getLevel() instanceof Level level)) return;
        if (!isTemporary(level, event.getPos())) return;

        takeOut(level, event.getPos());
        // Cancelling stops the normal break, which would otherwise drop the block after takeOut.
        event.setCanceled(true);
    }

    /** Tools cannot modify blocks of ours. */
    @SubscribeEvent
    public static void onTemporaryBlockTooled(BlockEvent.BlockToolModificationEvent event) {
        Object rawLevel = event.getLevel();
        if (!(rawLevel instanceof Level level) || level.m_5776_()) return;

        if (isTemporary(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    /** A block of ours destroyed by a living entity comes out like any other. */
    @SubscribeEvent
    public static void onTemporaryBlockDestroyed(LivingDestroyBlockEvent event) {
        Level level = event.getEntity().m_9236_();
        if (level.m_5776_()) return;

        if (isTemporary(level, event.getPos())) {
            takeOut(level, event.getPos());
            event.setCanceled(true);
        }
    }

    /** Blocks of ours hit by a detonation are taken out instead of exploded. */
    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        // Returning true drops the position from the blast list after takeOut has already handled
        // it.
        event.getAffectedBlocks().removeIf(pos -> {
            if (!isTemporary(level, pos)) return false;
            takeOut(level, pos);
            return true;
        });
    }

    /** Pistons cannot move or destroy blocks of ours. */
    @SubscribeEvent
    public static void onPiston(PistonEvent.Pre event) {
        Object raw = event.getLevel();
        if (!(raw instanceof Level level) || level.m_5776_()) return;

        PistonStructureResolver helper = event.getStructureHelper();
        // Only a resolved push is inspected; its position lists describe what would move or break.
        if (helper == null || !helper.m_60422_()) return;

        for (BlockPos pos : helper.m_60436_()) {
            if (isTemporary(level, pos)) {
                event.setCanceled(true);
                return;
            }
        }
        for (BlockPos pos : helper.m_60437_()) {
            if (isTemporary(level, pos)) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /** Removes the owner's groups when the owner dies. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        if (event.isCanceled() || event.getEntity().m_9236_().m_5776_()) return;
        UUID owner = event.getEntity().m_20148_();
        // The list is copied because remove() takes the group out of OPEN while the loop runs.
        for (Group group : new ArrayList<>(OPEN)) {
            if (group.owner.equals(owner)) group.remove();
        }
    }

    /** And when they are changing worlds. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOwnerLeavesTheWorld(EntityTravelToDimensionEvent event) {
        if (event.isCanceled() || event.getEntity().m_9236_().m_5776_()) return;
        UUID owner = event.getEntity().m_20148_();
        // Copied for the same reason as in onDeath: remove() edits OPEN.
        for (Group group : new ArrayList<>(OPEN)) {
            if (group.owner.equals(owner)) group.remove();
        }
    }

    /** Or leaves the game outright, which would otherwise strand the group until the world stops. */
    @SubscribeEvent
    public static void onOwnerLeavesTheGame(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        UUID owner = event.getEntity().m_20148_();
        // Copied because remove() edits OPEN.
        for (Group group : new ArrayList<>(OPEN)) {
            if (group.owner.equals(owner)) group.remove();
        }
    }

    /** Puts back whatever the groups hold in a chunk before it unloads. */
    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (OPEN.isEmpty()) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Copied because unload can remove the group from OPEN when it empties.
        for (Group group : new ArrayList<>(OPEN)) {
            if (group.dimension == level.m_46472_()) group.unload(chunk);
        }
    }

    /** Removes every group and clears all records when the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (Group group : new ArrayList<>(OPEN)) {
            group.remove();
        }
        // The maps are cleared after every group's remove(), dropping any entry still left so
        // nothing carries over to the next server start.
        OPEN.clear();
        STANDING.clear();
        GAPS.clear();
    }

    /** One owner's block changes, taken out together the moment the caller decides they should come down. */
    public static final class Group {
        private final UUID owner;
        /** What we put at each position, so other mods breaking or pushing our blocks is recognized. */
        private final Map<BlockPos, BlockState> placed = new LinkedHashMap<>();
        /** What stood in a position before we placed over it, so it comes back on removal. */
        private final Map<BlockPos, BlockState> covered = new HashMap<>();
        /** What we took out of the world, and what goes back with the group. */
        private final Map<BlockPos, BlockState> cut = new LinkedHashMap<>();
        /** What stood where one of our swapped blocks now is, so it comes back instead of the block we put there. */
        private final Map<BlockPos, BlockState> swapped = new HashMap<>();

        @Nullable
        private ResourceKey<Level> dimension;
        @Nullable
        private MinecraftServer server;

        private Group(UUID owner) {
            this.owner = owner;
        }

        /** Places a block; refused where a living entity stands. */
        public boolean place(LivingEntity caster, BlockPos pos, BlockState state, BlockProtectionRule rule) {
            return set(caster, pos, state, rule, false);
        }

        /** Lays a block; one without a collision shape may also go where a living entity stands. */
        public boolean lay(LivingEntity caster, BlockPos pos, BlockState state, BlockProtectionRule rule) {
            return set(caster, pos, state, rule, true);
        }

        private boolean set(LivingEntity caster, BlockPos pos, BlockState state, BlockProtectionRule rule, boolean solid) {
            if (!(caster.m_9236_() instanceof ServerLevel level)) return false;
            // A group is bound to one dimension from its first change until remove() resets it.
            if (this.dimension != null && this.dimension != level.m_46472_()) return false;

            if (!(solid && state.m_60812_(level, pos).m_83281_())
                    && !level.m_45976_(LivingEntity.class, new AABB(pos)).isEmpty()) return false;
            // Placing over another group's gap is refused. Otherwise that group's restore would
            // find a non-replaceable block there and keep it, and its original would never come
            // back.
            if (TemporaryBlocks.GAPS.containsKey(GlobalPos.m_122643_(level.m_46472_(), pos))) return false;

            BlockState previous = level.m_8055_(pos);
            if (!NpcGriefing.temporarily(() -> NuWorld.setBlockState(caster, pos, state, 3, rule))) return false;

            BlockPos immutable = pos.m_7949_();
            // A block any group laid here, this one included, is not what to put back: the block it covered is.
            Group holder = TemporaryBlocks.STANDING.get(GlobalPos.m_122643_(level.m_46472_(), immutable));
            if (holder != null) previous = holder.covered.getOrDefault(immutable, Blocks.f_50016_.m_49966_());
            // Whatever stood here is remembered so it can be put back.
            if (!previous.m_60795_()) this.covered.put(immutable, previous);
            this.placed.put(immutable, state);
            this.dimension = level.m_46472_();
            this.server = level.m_7654_();

            // If another group already held this position, this put takes it over, and that
            // group's remove() will then skip it.
            TemporaryBlocks.STANDING.put(GlobalPos.m_122643_(level.m_46472_(), immutable), this);
            // The contains check keeps OPEN free of duplicates, so each group is swept only once.
            if (!TemporaryBlocks.OPEN.contains(this)) TemporaryBlocks.OPEN.add(this);
            return true;
        }

        /**
         * Puts our block in place of an existing block without a block entity; the old block comes back when the
         * group comes down. Neighbours that can no longer survive are cut.
         */
        public boolean swap(LivingEntity caster, BlockPos pos, BlockState state, BlockProtectionRule rule) {
            if (!(caster.m_9236_() instanceof ServerLevel level)) return false;
            if (this.dimension != null && this.dimension != level.m_46472_()) return false;

            BlockState previous = level.m_8055_(pos);
            BlockPos immutable = pos.m_7949_();
            GlobalPos key = GlobalPos.m_122643_(level.m_46472_(), immutable);
            // Positions holding a block entity are never swapped, in either direction. Air is
            // refused because an empty spot leaves nothing to bring back.
            if (previous.m_60795_() || previous.m_155947_() || state.m_155947_()) return false;
            if (previous == state) return false;
            // A position already held or cut by any group is refused, so no two records ever
            // restore the same cell.
            if (TemporaryBlocks.STANDING.containsKey(key) || TemporaryBlocks.GAPS.containsKey(key)) return false;
            if (!level.m_45976_(LivingEntity.class, new AABB(pos)).isEmpty()) return false;

            if (!NpcGriefing.temporarily(() -> NuWorld.setBlockState(caster, pos, state, 18, rule))) return false;

            this.swapped.put(immutable, previous);
            this.placed.put(immutable, state);
            this.dimension = level.m_46472_();
            this.server = level.m_7654_();

            TemporaryBlocks.STANDING.put(key, this);
            if (!TemporaryBlocks.OPEN.contains(this)) TemporaryBlocks.OPEN.add(this);

            // Neighbours are loosened only after the swap is recorded. Because STANDING already
            // names the new block, cut() cannot take it out again.
            loosen(caster, level, immutable, rule);
            return true;
        }

        /**
         * Changes an existing block: air cuts it, anything else swaps it. A position this group already holds just
         * takes the new state and keeps what comes back. True when the change was made.
         */
        public boolean cover(LivingEntity caster, BlockPos pos, BlockState state, BlockProtectionRule rule) {
            if (!(caster.m_9236_() instanceof ServerLevel level)) return false;
            if (this.dimension != null && this.dimension != level.m_46472_()) return false;

            BlockPos immutable = pos.m_7949_();
            if (TemporaryBlocks.STANDING.get(GlobalPos.m_122643_(level.m_46472_(), immutable)) == this) {
                if (state.m_60795_()) {
                    // Our own block turned to air comes out like a removal of that one position.
                    BlockState before = this.swapped.get(immutable);
                    if (!NpcGriefing.temporarily(() -> NuWorld.setBlockState(caster, pos, state, 18, rule))) return false;
                    TemporaryBlocks.STANDING.remove(GlobalPos.m_122643_(level.m_46472_(), immutable));
                    this.placed.remove(immutable);
                    this.swapped.remove(immutable);
                    if (before != null) {
                        this.cut.put(immutable, before);
                        TemporaryBlocks.GAPS.put(GlobalPos.m_122643_(level.m_46472_(), immutable), this);
                    }
                    return true;
                }
                if (!NpcGriefing.temporarily(() -> NuWorld.setBlockState(caster, pos, state, 18, rule))) return false;
                this.placed.put(immutable, state);
                return true;
            }
            return state.m_60795_() ? cut(caster, pos, rule) : swap(caster, pos, state, rule);
        }

        /** Neighbours that can no longer survive next to the new block are cut too. */
        private void loosen(LivingEntity caster, Level level, BlockPos pos, BlockProtectionRule rule) {
            for (Direction dir : Direction.values()) {
                BlockPos cursor = pos.m_121945_(dir);
                // Follows a chain of at most eight blocks.
                for (int i = 0; i < 8; i++) {
                    BlockState state = level.m_8055_(cursor);
                    // The chain stops at air or at the first block that can still stay where it
                    // is.
                    if (state.m_60795_() || state.m_60710_(level, cursor)) break;
                    // A failed cut, for example an already cut, protected or block-entity
                    // position, ends this direction.
                    if (!cut(caster, cursor, rule)) break;
                    // Only vertical directions keep following the chain.
                    if (dir.m_122434_() != Direction.Axis.Y) break;
                    cursor = cursor.m_121945_(dir);
                }
            }
        }

        public int swapSize() {
            return this.swapped.size();
        }

        /** Replaces a block without a block entity with air, remembering it so it comes back with the group. */
        public boolean cut(LivingEntity caster, BlockPos pos, BlockProtectionRule rule) {
            if (!(caster.m_9236_() instanceof ServerLevel level)) return false;
            if (this.dimension != null && this.dimension != level.m_46472_()) return false;

            BlockState state = level.m_8055_(pos);
            BlockPos immutable = pos.m_7949_();
            // A position already in cut is refused. That keeps the first recorded state, the one
            // that should come back.
            if (state.m_60795_() || state.m_155947_() || this.cut.containsKey(immutable)) return false;
            // Blocks we placed are never cut.
            if (TemporaryBlocks.STANDING.containsKey(GlobalPos.m_122643_(level.m_46472_(), immutable))) return false;

            // The air is set through the same rule-checked call as placement, so protection can
            // refuse a cut and nothing is recorded.
            if (!NpcGriefing.temporarily(() -> NuWorld.setBlockState(caster, pos, Blocks.f_50016_.m_49966_(), 18, rule))) return false;
            this.cut.put(immutable, state);

            TemporaryBlocks.GAPS.put(GlobalPos.m_122643_(level.m_46472_(), immutable), this);
            this.dimension = level.m_46472_();
            this.server = level.m_7654_();

            if (!TemporaryBlocks.OPEN.contains(this)) TemporaryBlocks.OPEN.add(this);
            return true;
        }

        public int size() {
            return this.placed.size();
        }

        public int cutSize() {
            return this.cut.size();
        }

        /**
         * Only placed and cut decide emptiness. Covered and swapped entries exist only alongside a
         * placed one.
         */
        public boolean isEmpty() {
            return this.placed.isEmpty() && this.cut.isEmpty();
        }

        /** Takes everything back the moment an effect or ability is done. */
        public void remove() {
            // The group leaves OPEN first, so later events no longer sweep it even if the level
            // cannot be reached.
            TemporaryBlocks.OPEN.remove(this);

            ServerLevel level = this.server != null && this.dimension != null ? this.server.m_129880_(this.dimension) : null;
            if (level != null) {
                // The top of a tower comes down first.
                List<Map.Entry<BlockPos, BlockState>> ours = new ArrayList<>(this.placed.entrySet());
                // Sorted by descending height, so upper blocks go first and nothing above is left
                // resting on a spot that has just been cleared.
                ours.sort((a, b) -> Integer.compare(b.getKey().m_123342_(), a.getKey().m_123342_()));
                for (Map.Entry<BlockPos, BlockState> entry : ours) {
                    GlobalPos key = GlobalPos.m_122643_(level.m_46472_(), entry.getKey());
                    // Only the group that STANDING names for this position clears or restores it.
                    // If the position has been recorded again by another group since, that group
                    // now owns it and this one skips it.
                    if (TemporaryBlocks.STANDING.get(key) != this) continue;

                    // Another mod may have replaced our block already; then neither restoring nor clearing is ours to do.
                    TemporaryBlocks.STANDING.remove(key);
                    if (stillOurs(level.m_8055_(entry.getKey()), entry.getValue())) {
                        // A swapped block comes back; otherwise the spot is cleared.
                        BlockState before = this.swapped.get(entry.getKey());
                        if (before != null) {
                            level.m_7731_(entry.getKey(), before, 18);
                        } else {
                            level.m_7471_(entry.getKey(), false);
                        }
                    }
                }

                // Covered blocks come back from the bottom up, and only where the spot is air now.
                List<Map.Entry<BlockPos, BlockState>> covers = new ArrayList<>(this.covered.entrySet());
                // Covered blocks are restored in ascending height, so each one has its support
                // back before the block above it returns.
                covers.sort((a, b) -> Integer.compare(a.getKey().m_123342_(), b.getKey().m_123342_()));
                for (Map.Entry<BlockPos, BlockState> entry : covers) {
                    // A covered block returns only onto air. A block something else put there
                    // after our block came out is left alone.
                    if (level.m_8055_(entry.getKey()).m_60795_()) {
                        level.m_7731_(entry.getKey(), entry.getValue(), 18);
                    }
                }

                // Cut blocks come back from the bottom up.
                List<Map.Entry<BlockPos, BlockState>> roots = new ArrayList<>(this.cut.entrySet());
                // Restored in ascending height for the same reason: roots and supports return
                // before whatever depends on them.
                roots.sort((a, b) -> Integer.compare(a.getKey().m_123342_(), b.getKey().m_123342_()));
                Set<BlockPos> exposed = new HashSet<>();
                for (Map.Entry<BlockPos, BlockState> entry : roots) {
                    TemporaryBlocks.GAPS.remove(GlobalPos.m_122643_(level.m_46472_(), entry.getKey()));

                    // A cell now filled by something that is not replaceable stays as it is.
                    BlockState current = level.m_8055_(entry.getKey());
                    // A cut cell is refilled only if it is air or replaceable now. Anything solid
                    // that was placed there since is kept, and its cell is not added to the
                    // exposed set.
                    if (!current.m_60795_() && !current.m_247087_()) continue;

                    level.m_7731_(entry.getKey(), entry.getValue(), 18);
                    exposed.add(entry.getKey());
                }
                // Entities stuck inside restored blocks are moved up.
                liftOut(level, exposed);
            } else if (this.dimension != null) {
                // If the owning level is gone, there is nothing in world to sweep.
                TemporaryBlocks.STANDING.values().removeIf(group -> group == this);
                TemporaryBlocks.GAPS.values().removeIf(group -> group == this);
            }

            this.placed.clear();
            this.covered.clear();
            this.cut.clear();
            this.swapped.clear();
            // Clearing the dimension lets the same group be reused later, in any dimension.
            this.dimension = null;
        }

        /** Drops anything about a position whose claim on the world is gone. */
        private void forget(BlockPos pos) {
            this.placed.remove(pos);
            this.covered.remove(pos);
            this.swapped.remove(pos);
        }

        /** A swapped block that was broken becomes a gap, so the original block comes back with the group. */
        private boolean becomeGap(ResourceKey<Level> dimension, BlockPos pos) {
            // Only a swapped position turns into a gap. Its original block moves from swapped to
            // cut, so removal or unload puts back the original block rather than ours.
            BlockState solid = this.swapped.remove(pos);
            if (solid == null) return false;
            // The position leaves placed, so removal no longer tries to clear or restore it as a
            // standing block.
            this.placed.remove(pos);
            this.cut.put(pos, solid);
            TemporaryBlocks.GAPS.put(GlobalPos.m_122643_(dimension, pos), this);
            return true;
        }

        /**
         * Gives back whatever of ours was in the chunk that is leaving: placed blocks, covered blocks, and cut things.
         * Cut things come back only where the cell is air or replaceable now.
         */
        private void unload(LevelChunk chunk) {
            ChunkPos chunkPos = chunk.m_7697_();

            for (BlockPos pos : new ArrayList<>(this.placed.keySet())) {
                // Only positions inside the unloading chunk are handled; the rest stay recorded.
                if (!chunkPos.equals(new ChunkPos(pos))) continue;

                TemporaryBlocks.STANDING.remove(GlobalPos.m_122643_(this.dimension, pos));
                if (stillOurs(chunk.m_8055_(pos), this.placed.get(pos))) {
                    // Set directly in the chunk, without neighbour updates.
                    BlockState solid = this.swapped.get(pos);
                    BlockState covered = this.covered.get(pos);
                    // A swapped original wins over a covered block, which wins over air. This is
                    // the same order remove() gives back.
                    chunk.m_6978_(pos, solid != null ? solid : (covered != null ? covered : Blocks.f_50016_.m_49966_()), false);
                }
                // Forgotten even when the block had been replaced, since the STANDING entry is
                // already gone.
                forget(pos);
            }

            for (BlockPos pos : new ArrayList<>(this.cut.keySet())) {
                if (!chunkPos.equals(new ChunkPos(pos))) continue;

                TemporaryBlocks.GAPS.remove(GlobalPos.m_122643_(this.dimension, pos));
                BlockState now = chunk.m_8055_(pos);
                // Cut blocks return only onto air or replaceable blocks, matching remove().
                if (now.m_60795_() || now.m_247087_()) {
                    chunk.m_6978_(pos, this.cut.get(pos), false);
                }
                this.cut.remove(pos);
            }

            // The group stays open while it still holds anything in another chunk.
            if (isEmpty()) TemporaryBlocks.OPEN.remove(this);
        }
    }
}
