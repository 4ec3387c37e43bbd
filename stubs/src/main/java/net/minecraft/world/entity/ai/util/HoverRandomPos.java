// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.util.HoverRandomPos: picks a random spot in the given direction
// cone around a mob (no terrain checks), raised by a random height.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class HoverRandomPos {
    private HoverRandomPos() {
    }

    /** getPos(mob, radius, yRange, x, z, maxAngle, maxAboveSolid, minAboveSolid) */
    public static Vec3 m_148465_(PathfinderMob mob, int radius, int yRange, double x, double z, float maxAngle, int maxAboveSolid, int minAboveSolid) {
        RandomSource random = mob.m_217043_();
        double angle = Math.atan2(z, x) - Math.PI / 2.0D + (2.0F * random.m_188501_() - 1.0F) * maxAngle;
        double distance = Math.sqrt(random.m_188500_()) * Math.sqrt(2.0D) * radius;
        double dx = -distance * Math.sin(angle);
        double dz = distance * Math.cos(angle);
        int dy = random.m_188503_(2 * yRange + 1) - yRange + minAboveSolid + random.m_188503_(Math.max(1, maxAboveSolid - minAboveSolid + 1));
        return new Vec3(mob.m_20185_() + dx, mob.m_20186_() + dy, mob.m_20189_() + dz);
    }
}
