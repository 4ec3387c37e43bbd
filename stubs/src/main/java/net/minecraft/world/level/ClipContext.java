// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ClipContext: a ray (from, to) with block/fluid modes and the entity casting it.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }

    private final Vec3 from;
    private final Vec3 to;
    /** block: which block shape the ray stops at */
    private final Block f_45684_;
    private final Fluid fluid;
    @Nullable private final Entity entity;
    /** collisionContext: the casting entity's context, or the empty one */
    private final CollisionContext f_45686_;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.f_45684_ = block;
        this.fluid = fluid;
        this.entity = entity;
        this.f_45686_ = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    /** getFrom() */
    public Vec3 m_45702_() { return from; }

    /** getTo() */
    public Vec3 m_45693_() { return to; }

    public Block getBlock() { return f_45684_; }

    /** getBlockShape: the block's shape under the clip's collision context (every block mode reads the same shape here) */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60734_().m_5940_(state, level, pos, f_45686_);
    }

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
