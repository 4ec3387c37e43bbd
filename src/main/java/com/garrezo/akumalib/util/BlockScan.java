package com.garrezo.akumalib.util;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/**
 * Scales block-scan ranges by the current ability's size factor, and a few block-scan helpers.
 */
public final class BlockScan {

    private BlockScan() {
    }

    public static final double WIDE_CAP = 64.0;

    /**
     * Per-thread {@link #manSize} depth. A counter rather than a flag so that calls can nest.
     */
    private static final ThreadLocal<int[]> MAN_SIZE = ThreadLocal.withInitial(() -> new int[1]);

    /**
     * Runs {@code scan} with size scaling turned off: inside it, {@link #sized} and
     * {@link #sizedSqr} return their input unchanged.
     */
    public static <T> T manSize(Supplier<T> scan) {
        int[] depth = MAN_SIZE.get();
        depth[0]++;
        try {
            return scan.get();
        } finally {
            depth[0]--;
        }
    }

    /**
     * Whether any chunk section overlapping the box around {@code below} ({@code range} on x,
     * {@code d} on y, {@code k} on z) may hold a state {@code holds} accepts.
     *
     * <p>Also true when a chunk in the box is not loaded, or when the box reaches outside the
     * world and void air is accepted.</p>
     */
    public static boolean mayHold(LevelAccessor level, BlockPos below, int range, int d, int k,
            java.util.function.Predicate<BlockState> holds) {
        int lo = below.m_123342_() - d;
        int hi = below.m_123342_() + d;
        int worldMin = level.m_141937_();
        int worldMax = level.m_151558_();

        // Outside the world height counts as void air, so a predicate accepting it makes the
        // answer true at once.
        if ((lo < worldMin || hi >= worldMax) && holds.test(Blocks.f_50626_.m_49966_())) {
            return true;
        }

        // Clamped to world height so section indices stay valid.
        lo = Math.max(lo, worldMin);
        hi = Math.min(hi, worldMax - 1);

        // Block coordinates to section coordinates: x from 37 with range 10 covers blocks 27..47,
        // sections 1..2.
        int minSX = SectionPos.m_123171_(below.m_123341_() - range);
        int maxSX = SectionPos.m_123171_(below.m_123341_() + range);
        int minSZ = SectionPos.m_123171_(below.m_123343_() - k);
        int maxSZ = SectionPos.m_123171_(below.m_123343_() + k);

        for (int cx = minSX; cx <= maxSX; cx++) {
            for (int cz = minSZ; cz <= maxSZ; cz++) {
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);

                // An unloaded chunk may hold anything.
                if (chunk == null) {
                    return true;
                }

                // Only the sections within the box's height.
                if (lo <= hi) {
                    int last = chunk.m_151564_(hi);

                    for (int s = chunk.m_151564_(lo); s <= last; s++) {
                        if (chunk.m_183278_(s).m_63002_(holds)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Scales {@code requested} by the ability's size factor, capped at 48.
     *
     * <p>Returned unchanged when the factor is at most 1, the value is already 48 or more,
     * inside {@link #manSize}, or when the context has already sized it.</p>
     */
    public static int sized(int requested) {
        float f = AbilityContext.factor();

        // Values already at 48 are never scaled down or rounded.
        if (f <= 1.0F || requested >= 48 || MAN_SIZE.get()[0] > 0 || AbilityContext.sizedAlready(requested)) {
            return requested;
        }

        // With factor 1.5, 20 becomes 30; 40 would be 60 and is capped at 48.
        return Math.min(Math.round(requested * f), 48);
    }

    /**
     * {@link #sized} across zero: the sign is kept and only the magnitude is sized.
     */
    public static int bound(int offset) {
        // Keeps the sign: -10 with factor 1.5 gives -15.
        return offset < 0 ? -sized(-offset) : sized(offset);
    }

    /**
     * {@link #sized} for a squared distance: the distance is scaled by the size factor and
     * capped at {@code range}, and the square returned.
     *
     * <p>Returned unchanged when the factor is at most 1, inside {@link #manSize}, or when the
     * distance already reaches {@code range}.</p>
     */
    public static double sizedSqr(double considered, double range) {
        float f = AbilityContext.factor();
        double distance = Math.sqrt(considered);

        // Distances already at the range stay as they were; others grow only up to it.
        if (f <= 1.0F || MAN_SIZE.get()[0] > 0 || distance >= range) {
            return considered;
        }

        // With considered 16 (distance 4), factor 2 and range 10, reach 8 gives 64.
        double reach = Math.min(distance * f, range);

        return reach * reach;
    }

    /**
     * An axis bound for the reach {@link #sizedSqr} gives, one block past it and with the sign
     * of {@code out}; {@code out} itself when nothing was scaled.
     */
    public static int edge(int out, double considered, double range) {
        double reach = sizedSqr(considered, range);

        // Equal only when sizedSqr returned its input unchanged.
        if (reach == considered) {
            return out;
        }

        // Reach 64 gives 8 + 1 = 9, one block beyond the scaled distance.
        int reaches = (int) Math.ceil(Math.sqrt(reach)) + 1;

        return out < 0 ? -reaches : reaches;
    }

    /** Scales {@code base} by the entity's body size when that is above 1. */
    public static int footprint(@Nullable LivingEntity self, int base) {
        float body = AkumaSpawnSize.body(self, AbilityContext.ability());

        // Body 1.5 with base 4 gives 6; bodies up to 1 leave base as is.
        return body <= 1.0F ? base : Math.round(base * body);
    }

    /**
     * Counts blocks carrying the tag in the box from {@code -diameter} to {@code +diameter}
     * horizontally and from {@code -diameter} to {@code +1} vertically around the entity's
     * position, stopping once {@code ceiling} is reached.
     */
    public static int countAround(LivingEntity entity, TagKey<Block> tag, int diameter, int ceiling) {
        net.minecraft.world.level.Level level = entity.m_9236_();
        BlockPos below = entity.m_20183_();
        int matched = 0;

        // Vertically only one block above the position, but diameter blocks below.
        for (BlockPos pos : BlockPos.m_121940_(below.m_7918_(-diameter, -diameter, -diameter), below.m_7918_(diameter, 1, diameter))) {
            // Counting stops at ceiling, so the result never exceeds it once it is reached.
            if (level.m_8055_(pos).m_204336_(tag) && ++matched >= ceiling) {
                return matched;
            }
        }

        return matched;
    }

    /** The centre of the nearest block carrying the tag within {@code diameter}, or {@code null} if none. */
    @Nullable
    public static Vec3 nearest(net.minecraft.world.level.Level level, Vec3 from, int diameter, TagKey<Block> tag) {
        BlockPos origin = BlockPos.m_274446_(from);
        Vec3 best = null;
        double bestDist = Double.MAX_VALUE;

        for (BlockPos origPos : BlockPos.m_121940_(origin.m_7918_(-diameter, -diameter, -diameter),
                                                       origin.m_7918_(diameter, diameter, diameter))) {
            // Ties keep the first position found in iteration order.
            if (level.m_8055_(origPos).m_204336_(tag)) {
                Vec3 pos = Vec3.m_82512_(origPos);
                double dist = pos.m_82557_(from);
                if (dist < bestDist) {
                    best = pos;
                    bestDist = dist;
                }
            }
        }
        return best;
    }
}
