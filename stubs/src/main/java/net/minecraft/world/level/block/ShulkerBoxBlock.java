// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.ShulkerBoxBlock: only its type is used.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
