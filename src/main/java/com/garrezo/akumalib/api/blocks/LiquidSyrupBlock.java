package com.garrezo.akumalib.api.blocks;

import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Liquid syrup: a see-through block, drawn like other half-transparent blocks, that neither
 * suffocates nor blocks the view of an entity inside it; those two come from the properties
 * AkumaBlocks gives it.
 */
public class LiquidSyrupBlock extends HalfTransparentBlock {

    public LiquidSyrupBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
