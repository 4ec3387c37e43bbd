/*
 * A plain block with fire values that never change with state, position or face: getFlammability
 * always returns 20 and getFireSpreadSpeed always returns 5. Both values are public constants, so
 * other code can reuse them.
 */
package com.garrezo.akumalib.api.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that burns quickly and spreads fire quickly.
 */
public class BurningBlock extends Block {
    /**
     * Returned by getFireSpreadSpeed, not by getFlammability.
     */
    public static final int CATCHES  = 5;
    public static final int BURNS = 20;

    public BurningBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return BURNS;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return CATCHES;
    }
}
