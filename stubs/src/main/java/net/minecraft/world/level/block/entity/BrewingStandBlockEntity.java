// Stand-in for Minecraft 1.20.1's BrewingStandBlockEntity: the brewing stand block entity; only its type exists here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BrewingStandBlockEntity extends BlockEntity {
    protected BrewingStandBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
