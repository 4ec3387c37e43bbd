// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter: reads block states, block entities and fluids by position; ray clips over set blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    @Nullable BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    /** Lowest build height. */
    default int m_141937_() { return -64; }

    /** isOutsideBuildHeight */
    default boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** Highest build height (exclusive). */
    default int m_151558_() { return 320; }

    /** Clip: walks the ray in small steps and stops at the first non-air block whose clip shape is not empty, else a miss at the end. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int steps = Math.max(1, (int) Math.ceil(len * 8));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 p = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
            BlockPos pos = BlockPos.m_274446_(p);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = m_8055_(pos);
            if (!state.m_60795_() && !ctx.m_45694_(state, this, pos).m_83281_()) {
                return new BlockHitResult(p, ClipContext.faceOf(dx, dy, dz), pos, false);
            }
        }
        return BlockHitResult.m_82426_(to, ClipContext.faceOf(dx, dy, dz), BlockPos.m_274446_(to));
    }
}
