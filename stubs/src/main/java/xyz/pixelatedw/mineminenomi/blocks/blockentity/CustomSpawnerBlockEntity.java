// Stand-in for the base mod's CustomSpawnerBlockEntity: a structure spawner's block entity; spawns its mobs around the spawner, one a tick, until its count is spent.
package xyz.pixelatedw.mineminenomi.blocks.blockentity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class CustomSpawnerBlockEntity extends BlockEntity {
    public static final BlockEntityType<CustomSpawnerBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(CustomSpawnerBlockEntity::new, ModBlocks.CUSTOM_SPAWNER.get()).m_58966_(null);

    @Nullable
    private EntityType<?> spawnType;
    private int count;

    public CustomSpawnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public CustomSpawnerBlockEntity(BlockPos pos, BlockState state) {
        this(TYPE, pos, state);
    }

    /** What the spawner makes, and how many. */
    public void setSpawn(EntityType<?> type, int count) {
        this.spawnType = type;
        this.count = count;
    }

    /** The ticker: on the server, one living entity of its kind within 2 blocks of the spawner along x and z, facing at random, while its count lasts. */
    public static void tick(Level level, BlockPos pos, BlockState state, CustomSpawnerBlockEntity spawner) {
        if (level.m_5776_() || spawner.spawnType == null || spawner.count <= 0) {
            return;
        }
        spawner.count--;
        if (spawner.spawnType.m_20615_(level) instanceof LivingEntity entity) {
            RandomSource random = level.m_213780_();
            entity.m_7678_(pos.m_123341_() + 0.5D + random.m_188503_(5) - 2, pos.m_123342_(), pos.m_123343_() + 0.5D + random.m_188503_(5) - 2,
                    random.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(entity);
        }
    }
}
