// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.HalfTransparentBlock: a see-through block (glass, ice, honey); rendering is not modelled.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HalfTransparentBlock extends Block {
    public HalfTransparentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
