// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ClipContext: a ray (from, to) with block/fluid modes and the entity casting it.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom() */
    public Vec3 m_45702_() { return from; }

    /** getTo() */
    public Vec3 m_45693_() { return to; }

    public Block getBlock() { return block; }

    public Fluid getFluid() { return fluid; }

    @Nullable public Entity getEntity() { return entity; }

    /** The face a ray moving along (dx, dy, dz) hits: the one facing back along the largest axis. */
    static Direction faceOf(double dx, double dy, double dz) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) return dy > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return dx > 0 ? Direction.WEST : Direction.EAST;
        return dz > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
