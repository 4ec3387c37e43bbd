// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LeavesBlock: a leaves block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesBlock extends Block {
    /** PERSISTENT: placed by a player, so it never decays. */
    public static final net.minecraft.world.level.block.state.properties.BooleanProperty f_54418_ =
            net.minecraft.world.level.block.state.properties.BooleanProperty.m_61465_("persistent");

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
