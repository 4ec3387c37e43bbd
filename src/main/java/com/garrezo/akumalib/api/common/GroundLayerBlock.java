package com.garrezo.akumalib.api.common;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin layer lying on the ground. Entities not spared may be slowed while
 * inside it and are passed to {@link #wades}. Non-temporary layers vanish on
 * a random tick, and a layer without support below breaks.
 */
public class GroundLayerBlock extends Block {

    private final VoxelShape shape;
    @Nullable
    private final Vec3 slow;
    private final Predicate<LivingEntity> spares;

    /**
     * A layer heightPx sixteenths of a block tall. slow is the movement
     * modifier applied to passers, or null for none; spares picks the
     * entities that pass freely.
     */
    public GroundLayerBlock(BlockBehaviour.Properties properties, double heightPx,
                   @Nullable Vec3 slow, Predicate<LivingEntity> spares) {
        super(properties);
        // Block.box works in sixteenths, so heightPx 2.0 gives a collision box 2/16 of a block
        // tall across the full footprint.
        this.shape = Block.m_49796_(0.0, 0.0, 0.0, 16.0, heightPx, 16.0);
        this.slow = slow;
        this.spares = spares;
    }

    /** The properties every ground layer shares. */
    public static BlockBehaviour.Properties layer(MapColor mapColor, float hardness,
                                      SoundType sounds) {
        // Applied in this order; hardness serves as both destroy time and explosion resistance,
        // and push reaction DESTROY breaks the layer rather than moving it.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(mapColor)
                .m_60910_()
                .m_60955_()
                .m_222994_()
                .m_60913_(hardness, hardness)
                .m_60918_(sounds)
                .m_278166_(PushReaction.DESTROY);
    }

    /** Called for a passer that is not spared; does nothing by default. */
    protected void wades(BlockState state, Level level, BlockPos pos, LivingEntity passer) {}

    @Override
    public VoxelShape m_5940_(
            BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return shape;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Non-living entities and spared ones are skipped before slowing, so wades() never sees
        // them.
        if (!(entity instanceof LivingEntity passer) || spares.test(passer)) return;
        if (slow != null) passer.m_7601_(state, slow);
        wades(state, level, pos, passer);
    }

    @Override
    public void m_213898_(
            BlockState state, ServerLevel level,
            BlockPos pos, RandomSource random) {
        // Temporary layers are kept here so their own removal timing is not cut short by a random
        // tick.
        if (!TemporaryBlocks.isTemporary(level, pos)) {
            level.m_7471_(pos, false);
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Survives only where the block below offers a sturdy upward face.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState neighbourState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only a change below is checked; losing support turns the layer into air, which is how an
        // unsupported layer breaks.
        return facing == Direction.DOWN && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_()
                : state;
    }
}
