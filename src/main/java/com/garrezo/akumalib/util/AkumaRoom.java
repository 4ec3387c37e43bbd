package com.garrezo.akumalib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.init.ModTags;

/**
 * Questions about space: where an entity's body fits, and how far along a line it can go.
 */
public final class AkumaRoom {

    /** The score added to an unsafe place, high enough that any safe place beats it. */
    private static final double UNSAFE = 10_000;

    private AkumaRoom() {
    }

    /** Whether the entity's present bounding box fits with its feet on the point. */
    public static boolean fits(Level level, Entity entity, Vec3 feet) {
        // The box is moved by the offset from the entity's position to the point, so its present
        // size and pose are kept.
        return level.m_45756_(entity, entity.m_20191_().m_82383_(feet.m_82546_(entity.m_20182_())));
    }

    /** The same question, for a body of the given dimensions standing on the point. */
    public static boolean fits(Level level, Entity entity, EntityDimensions stance, Vec3 feet) {
        // The box is shrunk slightly so that a body resting flush against a block still counts as
        // fitting.
        return level.m_45756_(entity, stance.m_20393_(feet).m_82406_(1.0E-4));
    }

    /**
     * The first place the body fits, walking up the column from the point. If a restricted block is met on the way
     * up, the column below the point is searched instead, falling back to the point itself. A column with no room
     * up to the build height gives the top of the motion-blocking heightmap.
     */
    public static Vec3 firstRoomAbove(Level level, Entity entity, Vec3 feet) {
        if (fits(level, entity, feet)) {
            return feet;
        }

        int top = level.m_151558_();
        // The search starts one whole block above the feet and goes up to the build height.
        for (int y = (int) Math.floor(feet.f_82480_) + 1; y <= top; y++) {
            Vec3 candidate = new Vec3(feet.f_82479_, y, feet.f_82481_);
            // A restricted block stops the upward search at once, so the body is never placed
            // above or inside one.
            if (level.m_8055_(BlockPos.m_274446_(candidate)).m_204336_(ModTags.Blocks.BLOCK_PROT_RESTRICTED)) {
                // The way up is blocked by a restricted block, so look downwards instead.
                for (int down = (int) Math.floor(feet.f_82480_) - 1; down >= level.m_141937_(); down--) {
                    Vec3 below = new Vec3(feet.f_82479_, down, feet.f_82481_);
                    if (fits(level, entity, below)) {
                        return below;
                    }
                }
                // If nothing below fits either, the point is returned even though the body does
                // not fit there.
                return feet;
            }
            if (fits(level, entity, candidate)) {
                return candidate;
            }
        }
        // The heightmap top may still be occupied; nothing here checks that the body fits there.
        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(feet.f_82479_),
                (int) Math.floor(feet.f_82481_));
        return new Vec3(feet.f_82479_, groundY, feet.f_82481_);
    }

    /**
     * The nearest place in the cube of side {@code 2 * radius + 1} around the point where a body of the given
     * dimensions fits and can be reached in a straight line from the body's centre at the point. Unsafe places are
     * scored worse than any safe one. Falls back to the point itself.
     */
    public static Vec3 nearest(Level level, Entity entity, EntityDimensions stance, Vec3 feet, int radius) {
        if (fits(level, entity, stance, feet)) {
            return feet;
        }
        // Sight lines are cast from mid-height so that a ledge at foot level does not block them.
        Vec3 anchor = feet.m_82520_(0.0, stance.f_20378_ / 2.0, 0.0);
        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Candidates sit on block centres in x and z, while y keeps the whole-block
                    // floor.
                    Vec3 candidate = new Vec3(Math.floor(feet.f_82479_) + 0.5 + dx, Math.floor(feet.f_82480_) + dy,
                            Math.floor(feet.f_82481_) + 0.5 + dz);
                    // The score is the squared distance, plus a large penalty when the place is
                    // unsafe. For example, an unsafe spot 1 block away scores 10001, and a safe
                    // spot 3 away scores 9.
                    double score = candidate.m_82557_(feet) + (safe(level, candidate) ? 0 : UNSAFE);
                    // The score is checked first, so the costlier fit and ray tests run only for
                    // candidates that would win.
                    if (score < bestScore && fits(level, entity, stance, candidate)
                            && reaches(level, entity, anchor, candidate.m_82520_(0.0, stance.f_20378_ / 2.0, 0.0))) {
                        best = candidate;
                        bestScore = score;
                    }
                }
            }
        }
        return best == null ? feet : best;
    }

    /** {@link #nearest(Level, Entity, EntityDimensions, Vec3, int)} with the entity's dimensions for its pose. */
    public static Vec3 nearest(Level level, Entity entity, Vec3 feet, int radius) {
        return nearest(level, entity, entity.m_6972_(entity.m_20089_()), feet, radius);
    }

    /**
     * Pulls the landing point back along the line only far enough to fit a body, so a dash ends flush with the wall
     * instead of inside it. Falls back to the start when no fitting place is found.
     */
    public static Vec3 along(Level level, Entity entity, Vec3 from, Vec3 to) {
        Vec3 headroom = new Vec3(0, entity.m_20206_() / 2.0, 0);
        // The ray is cast at half the entity's height so that low steps along the way do not cut
        // the dash short.
        HitResult hit = level.m_45547_(new ClipContext(from.m_82549_(headroom), to.m_82549_(headroom),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            // Half the width plus a 0.05 margin is kept back from the hit so the body stops short
            // of the wall.
            double gap = hit.m_82450_().m_82554_(from.m_82549_(headroom)) - entity.m_20205_() / 2.0 - 0.05;
            // A negative gap is clamped to zero, which leaves the target at the start.
            to = from.m_82549_(to.m_82546_(from).m_82541_().m_82490_(Math.max(0, gap)));
        }
        if (!fits(level, entity, to)) {
            // A radius of 2 searches a 5 by 5 by 5 cube around the target.
            to = nearest(level, entity, to, 2);
        }
        // nearest may return an unfitting point, so the result is checked again before it is used.
        return fits(level, entity, to) ? to : from;
    }

    /** Whether a straight line between the two points meets no colliding block. */
    private static boolean reaches(Level level, Entity entity, Vec3 from, Vec3 to) {
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity))
                .m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Whether standing on this point is safe: a block with a collision shape below, and neither the tagged fluid nor
     * the tagged block at the feet.
     */
    private static boolean safe(Level level, Vec3 feet) {
        BlockPos pos = BlockPos.m_274446_(feet);
        // The block below must have a collision shape, and neither the lava-tagged fluid nor the
        // fire-tagged block may be at the feet.
        return !level.m_8055_(pos.m_7495_()).m_60812_(level, pos.m_7495_()).m_83281_()
                && !level.m_6425_(pos).m_205070_(FluidTags.f_13132_)
                && !level.m_8055_(pos).m_204336_(BlockTags.f_13076_);
    }
}
