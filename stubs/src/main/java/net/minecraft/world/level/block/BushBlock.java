// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BushBlock: a plant that stands on soil.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BushBlock extends Block {
    public BushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
