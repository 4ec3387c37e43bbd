package com.garrezo.akumalib.api.entities.creatures;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Where a {@link CatchableFlyingCreature} may stop: the faces of blocks carrying a tag.
 * {@link Side#TOP} perches on top, {@link Side#SIDE} clings to a free horizontal side.
 */
public record CreaturePerch(TagKey<Block> blocks, Side side, float offset) {

    /** How far above the searched position a perch block is still found. */
    public static final int MAX_CLIMB = 2;

    /**
     * TOP searches for the upper face of the block, SIDE for its four horizontal neighbours.
     */
    public enum Side {
        TOP,
        SIDE
    }

    /**
     * offset is the standing height used when the perch block has an empty collision shape.
     */
    public static CreaturePerch onTop(TagKey<Block> blocks, float offset) {
        return new CreaturePerch(blocks, Side.TOP, offset);
    }

    /**
     * Side perches ignore offset, so it is fixed at zero.
     */
    public static CreaturePerch onSide(TagKey<Block> blocks) {
        return new CreaturePerch(blocks, Side.SIDE, 0.0f);
    }

    /**
     * @param block    the perch block
     * @param face     the face the creature clings to; {@link Direction#UP} for tops
     * @param position where the creature stands
     * @param yRot     how the creature is turned on arrival
     */
    public record Spot(BlockPos block, Direction face, Vec3 position, float yRot) {
    }

    /** Whether {@code block} carries the tag and the space next to the given face is free. */
    public boolean isValid(LevelReader level, BlockPos block, Direction side) {
        if (!level.m_8055_(block).m_204336_(blocks)) {
            return false;
        }
        // For UP the space above the block must be free, otherwise the neighbour on that face must
        // be free.
        BlockPos perch = side == Direction.UP ? block.m_7494_() : block.m_121945_(side);
        return isFree(level, perch);
    }

    /** Whether any perch block lies within the searched area, free or not. */
    public boolean isNear(LevelReader level, BlockPos around, int horizontal) {
        // The search box is the same as in find: one block below up to MAX_CLIMB above. With
        // horizontal 3 that covers 7×4×7 positions.
        for (BlockPos pos : BlockPos.m_121940_(around.m_7918_(-horizontal, -1, -horizontal),
                around.m_7918_(horizontal, MAX_CLIMB, horizontal))) {
            if (level.m_8055_(pos).m_204336_(blocks)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A random free spot among the perch blocks up to {@code horizontal} blocks sideways, one
     * block below and {@link #MAX_CLIMB} blocks above {@code around}. Empty if there is none.
     *
     * @param around the position whose surroundings are searched
     * @param gap    the distance kept from the face of a side perch
     */
    public Optional<Spot> find(LevelReader level, BlockPos around, int horizontal, RandomSource random, float gap) {
        return find(level, around, horizontal, random, gap, pos -> true);
    }

    /** As {@link #find}, limited to perch blocks that the predicate accepts. */
    public Optional<Spot> find(LevelReader level, BlockPos around, int horizontal, RandomSource random, float gap,
                               Predicate<BlockPos> allow) {
        List<Spot> spots = new ArrayList<>();
        // The returned positions are reused by the iterator, which is why each accepted one is
        // copied with m_7949_ below.
        for (BlockPos pos : BlockPos.m_121940_(around.m_7918_(-horizontal, -1, -horizontal),
                around.m_7918_(horizontal, MAX_CLIMB, horizontal))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_204336_(blocks)) {
                continue;
            }
            // The copy is needed because the Spot keeps this position after the loop moves on.
            BlockPos perch = pos.m_7949_();
            if (!allow.test(perch)) {
                continue;
            }
            if (side == Side.TOP) {
                // The lower half of a two-block block is never a top perch.
                boolean upperHalf = !state.m_61138_(BlockStateProperties.f_61401_)
                    || state.m_61143_(BlockStateProperties.f_61401_) != DoubleBlockHalf.LOWER;
                if (upperHalf && isFree(level, perch.m_7494_())) {
                    VoxelShape shape = state.m_60808_(level, perch);
                    // An empty shape has no top, so offset gives the standing height instead.
                    double top = shape.m_83281_()
                        ? offset
                        : shape.m_83297_(Direction.Axis.Y);
                    // The extra 0.02 lifts the creature just clear of the surface. For example, a
                    // full block at y=64 gives y=65.02.
                    Vec3 target = new Vec3(perch.m_123341_() + 0.5, perch.m_123342_() + top + 0.02, perch.m_123343_() + 0.5);
                    spots.add(new Spot(perch, Direction.UP, target, random.m_188501_() * 360.0f));
                }
                continue;
            }
            for (Direction horizontalSide : Direction.Plane.HORIZONTAL) {
                if (!isFree(level, perch.m_121945_(horizontalSide))) {
                    continue;
                }
                // Half a block reaches the face, then gap plus 0.02 keeps clear of it. For
                // example, gap 0.3 gives 0.82 from the block centre.
                double distance = 0.5 + gap + 0.02;
                Vec3 target = new Vec3(perch.m_123341_() + 0.5 + horizontalSide.m_122429_() * distance,
                    perch.m_123342_() + 0.35, perch.m_123343_() + 0.5 + horizontalSide.m_122431_() * distance);
                // The yaw is taken from the opposite direction, so the creature faces the block it
                // clings to.
                spots.add(new Spot(perch, horizontalSide, target, horizontalSide.m_122424_().m_122435_()));
            }
        }
        if (spots.isEmpty()) {
            return Optional.empty();
        }
        // Each free face is a separate candidate, so a block with several free sides is more
        // likely to be picked.
        return Optional.of(spots.get(random.m_188503_(spots.size())));
    }

    private static boolean isFree(LevelReader level, BlockPos pos) {
        // Free means no collision shape and no fluid; water and lava rule a position out.
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_()
            && level.m_6425_(pos).m_76178_();
    }
}
