// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.PathfinderMob: a mob that walks by paths (no pathfinding here).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** getWalkTargetValue: every spot is as good */
    public float m_21692_(BlockPos pos) {
        return 0.0F;
    }
}
