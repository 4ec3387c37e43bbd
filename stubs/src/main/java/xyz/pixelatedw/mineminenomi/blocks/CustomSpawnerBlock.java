// Stand-in for the base mod's CustomSpawnerBlock: the structure spawner block, with no shape (nothing hits or collides with it); its block entity is ticked by the level.
package xyz.pixelatedw.mineminenomi.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import xyz.pixelatedw.mineminenomi.blocks.blockentity.CustomSpawnerBlockEntity;

public class CustomSpawnerBlock extends BaseEntityBlock {
    public CustomSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** getShape: none. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CustomSpawnerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, CustomSpawnerBlockEntity.TYPE, CustomSpawnerBlockEntity::tick);
    }
}
