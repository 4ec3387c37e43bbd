// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.WaterlilyBlock: a lily pad that sits on water.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WaterlilyBlock extends Block {
    public WaterlilyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
