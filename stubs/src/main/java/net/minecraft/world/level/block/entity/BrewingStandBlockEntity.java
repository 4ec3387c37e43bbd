// Stand-in for Minecraft 1.20.1's BrewingStandBlockEntity: the brewing stand block entity: its type and whether a player may still use it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BrewingStandBlockEntity extends BlockEntity {
    protected BrewingStandBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** stillValid(player): the block entity is still in its level and the player within 8 blocks */
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }
}
