// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.vehicle.DismountHelper: where an entity can stand; no collision here, so the block's bottom center.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

public class DismountHelper {
    /** findSafeDismountLocation(type, level, pos, ignoreWater): the bottom center of pos */
    public static Vec3 m_38441_(EntityType<?> type, LevelReader level, BlockPos pos, boolean ignoreWater) {
        return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
    }
}
