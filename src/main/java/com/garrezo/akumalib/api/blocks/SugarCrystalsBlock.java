package com.garrezo.akumalib.api.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Sugar crystals: a non-occluding block that glows at light level 3, both set by the properties
 * AkumaBlocks gives it.
 */
public class SugarCrystalsBlock extends Block {

    public SugarCrystalsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
