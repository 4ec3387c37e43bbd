// Stand-in for Minecraft 1.20.1's Explosion: where an explosion happens and who caused it; blows nothing up here.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    @Nullable
    public Entity m_253049_() {
        return this.source;
    }

    public Vec3 getPosition() {
        return new Vec3(this.x, this.y, this.z);
    }
}
