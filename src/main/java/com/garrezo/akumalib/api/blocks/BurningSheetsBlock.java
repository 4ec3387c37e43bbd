/*
 * A carpet block with fire values that never change with state, position or face.
 */
package com.garrezo.akumalib.api.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A carpet block that burns quickly and spreads fire quickly.
 */
public class BurningSheetsBlock extends CarpetBlock {

    public BurningSheetsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Same value as BurningBlock.BURNS, but written out here rather than referenced.
        return 20;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Same value as BurningBlock.CATCHES. Changing one class leaves the other as it was.
        return 5;
    }
}
