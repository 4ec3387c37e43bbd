// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.ChestBlock: only its type is used.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ChestBlock extends Block {
    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
