// Stand-in for Forge's net.minecraftforge.event.ForgeEventFactory: the hooks the game calls to fire Forge events.
package net.minecraftforge.event;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.level.BlockEvent;
import org.jetbrains.annotations.Nullable;

public class ForgeEventFactory {
    /**
     * The spawn-rule check (light, biome, blocks under the mob) that Forge runs here: this build has no such rules,
     * so it is whatever the host sets; by default every position passes.
     */
    public static volatile SpawnPositionCheck spawnPositionCheck = (mob, level, spawnType) -> true;

    /** Whether the mob may spawn where it stands. */
    public static boolean checkSpawnPosition(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
        return spawnPositionCheck.test(mob, level, spawnType);
    }

    @FunctionalInterface
    public interface SpawnPositionCheck {
        boolean test(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType);
    }

    /** Finishes setting up a newly spawned mob (its finalizeSpawn). */
    @Nullable
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                                 @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
        mob.setSpawnType(spawnType);
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn(mob, level, spawnType))) {
            return spawnData;
        }
        return mob.m_6518_(level, difficulty, spawnType, spawnData, spawnTag);
    }

    /** Posts BlockEvent.EntityPlaceEvent; true when a listener canceled the placement. */
    public static boolean onBlockPlace(@Nullable Entity entity, BlockSnapshot blockSnapshot, Direction direction) {
        BlockState placedAgainst = blockSnapshot.getLevel().m_8055_(blockSnapshot.getPos().m_121945_(direction.m_122424_()));
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(blockSnapshot, placedAgainst, entity));
    }
}
