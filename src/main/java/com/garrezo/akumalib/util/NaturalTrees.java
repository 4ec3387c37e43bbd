/*
 * Decides whether a log belongs to a natural tree and, if it does, collects the trunk, the lowest
 * grounded log and the canopy. find first floods outward from the given log through all 26
 * surrounding positions to gather every unstripped log. It gives up when the wood passes the
 * log-count or horizontal-width limit. It then picks the base from the logs with no wood below
 * them, optionally requiring soil and a footprint of at most 2x2. Finally it floods from all logs
 * at once through face-adjacent leaves, and a result exists only when both a base and at least one
 * leaf were found.
 */
package com.garrezo.akumalib.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Finds natural trees: a trunk of connected (also diagonally touching) unstripped logs together
 * with the leaves that grow around it.
 */
public final class NaturalTrees {

    /** The most logs a single tree may have. */
    private static final int LOGS = 512;
    /** How far, horizontally, a log may lie from the starting log. */
    private static final int REACH = 12;
    /** The farthest a leaf may sit from a log, in steps. */
    private static final int LEAF_STEPS = 6;

    /**
     * @param logs      every log of the trunk
     * @param leaves    the canopy
     * @param base      the lowest log standing on ground
     */
    public record Tree(List<BlockPos> logs, List<BlockPos> leaves, BlockPos base) {}

    private NaturalTrees() {}

    /**
     * Surveys the wood that {@code log} is part of, requiring the trunk to stand on ground.
     *
     * @param soil        what counts as ground for a natural tree
     * @param persistent  also count leaves that will never decay
     * @param trunk       filled with every log found
     * @return the tree, or {@code null} when what stands there is not a natural tree
     */
    @Nullable
    public static Tree find(Level level, BlockPos log, Predicate<BlockState> soil, boolean persistent,
                            @Nullable Collection<BlockPos> trunk) {
        // The public survey always checks soil.
        return find(level, log, soil, true, persistent, trunk);
    }

    /** True when a tree with at least one decaying leaf stands at {@code origin}. */
    public static boolean anyTree(Level level, BlockPos origin) {
        // Passes no soil and skips the soil check, so any log with a non-wood block under it can
        // serve as the base. Persistent leaves are ignored and no trunk collection is filled. A
        // position that is not wood yields no logs and no base, so the answer is false.
        return find(level, origin, null, false, false, null) != null;
    }

    /**
     * @param soil        what counts as ground; only read when {@code checkSoil} is set
     * @param checkSoil   require the trunk to stand on soil and to root within a 2x2 footprint
     * @param persistent  also count leaves that will never decay
     * @param trunk       filled with every log found
     */
    @Nullable
    private static Tree find(Level level, BlockPos log, @Nullable Predicate<BlockState> soil, boolean checkSoil,
                             boolean persistent, @Nullable Collection<BlockPos> trunk) {
        List<BlockPos> logs = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(log.m_7949_());
        // The start is marked seen before the loop, so it is not queued again as its own
        // neighbour.
        seen.add(log.m_7949_());

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            // Every neighbour is queued, air included, but only wood is counted and expanded, so
            // the search stops at the edge of the wood.
            if (!isWood(level.m_8055_(pos))) continue;

            // Too many logs, or spread too wide, to be a single tree
            if (logs.size() == LOGS
                    || Math.abs(pos.m_123341_() - log.m_123341_()) > REACH
                    || Math.abs(pos.m_123343_() - log.m_123343_()) > REACH) return null;

            logs.add(pos);
            // Logs go into trunk as they are found, so the caller's collection can already hold
            // logs when null is returned.
            if (trunk != null) trunk.add(pos);
            // The 3x3x3 box includes pos itself and the diagonal corners. betweenClosed hands out
            // a reused mutable position, hence immutable() before storing.
            for (BlockPos neighbour : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
                if (seen.add(neighbour.m_7949_())) queue.add(neighbour.m_7949_());
            }
        }

        BlockPos base = null;
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : logs) {
            BlockState under = level.m_8055_(pos.m_7495_());
            // Only logs with no wood directly below are candidates for the base.
            if (isWood(under)) continue;

            if (!checkSoil) {
                // Strict less-than keeps the first-found log among equally low ones.
                base = base == null || pos.m_123342_() < base.m_123342_() ? pos : base;
            } else if (soil.test(under) || under.m_60713_(Blocks.f_220830_) || under.m_60713_(Blocks.f_220831_)) {
                base = base == null || pos.m_123342_() < base.m_123342_() ? pos : base;
                minX = Math.min(minX, pos.m_123341_());
                maxX = Math.max(maxX, pos.m_123341_());
                minZ = Math.min(minZ, pos.m_123343_());
                maxZ = Math.max(maxZ, pos.m_123343_());
            } else if (!under.m_60795_() && !(under.m_60734_() instanceof LeavesBlock) && !under.m_247087_()) {
                return null; // a log resting on a solid non-soil block
            }
        }
        if (base == null) return null;

        // Each span is max minus min over the grounded logs. Logs rooted at x 10 and 11 give a
        // span of 1 and pass; logs at 10 and 12 give 2 and fail.
        if (checkSoil && (maxX - minX > 1 || maxZ - minZ > 1)) return null; // rooted wider than 2x2

        List<BlockPos> leaves = new ArrayList<>();
        // Each leaf records its step count from the nearest log; every log starts at 0, so all
        // logs are searched together.
        Map<BlockPos, Integer> distances = new LinkedHashMap<>();
        ArrayDeque<BlockPos> walk = new ArrayDeque<>();
        for (BlockPos pos : logs) {
            distances.put(pos, 0);
            walk.add(pos);
        }
        while (!walk.isEmpty()) {
            BlockPos pos = walk.poll();
            int distance = distances.get(pos) + 1;
            // A leaf at 6 steps is still added from its parent at 5, but nothing lies beyond it,
            // since its own neighbours would be at 7.
            if (distance > LEAF_STEPS) continue;

            for (Direction direction : Direction.values()) {
                BlockPos next = pos.m_121945_(direction);
                // A position is taken only the first time it is reached, which in this
                // breadth-first order is by its shortest path.
                if (!distances.containsKey(next)) {
                    BlockState state = level.m_8055_(next);
                    // With persistent false, persistent leaves are neither counted nor walked
                    // through, so leaves reachable only behind them are missed. Logs met here are
                    // not LeavesBlock and are skipped.
                    if (state.m_60734_() instanceof LeavesBlock
                            && (persistent || !state.m_61143_(LeavesBlock.f_54418_))) {
                        distances.put(next, distance);
                        leaves.add(next);
                        walk.add(next);
                    }
                }
            }
        }
        return leaves.isEmpty() ? null : new Tree(logs, leaves, base);
    }

    /** Any block tagged as a log, except the stripped variants. */
    public static boolean isWood(BlockState state) {
        // Blocks are excluded by registry path prefix, so any log-tagged block whose path begins
        // with stripped_ fails.
        return state.m_204336_(BlockTags.f_13106_)
                && !BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).m_135815_().startsWith("stripped_");
    }
}
