/*
 * Replaces the block-touching pass of Entity.checkInsideBlocks for living entities when
 * BigBodies.trimVeryBig is set and BigBodies.isVeryBig accepts their box. Any other entity falls
 * through to the original method. The replacement walks the whole-block span of the box. It hands
 * each visited state to state.m_60682_ and then to the shadowed m_6763_, and it turns any failure
 * into a crash report.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.BigBodies;

import net.minecraft.CrashReport;
import net.minecraft.CrashReportCategory;
import net.minecraft.ReportedException;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Very big living bodies only touch the blocks on the shell of their box: every column on the
 * sides of the box, and only the bottom and top block of the columns inside it.
 */
@Mixin(Entity.class)
public abstract class EntityInsideBlocksMixin {
    /**
     * Bound to the Entity method of this name, and called once for each visited block after that
     * block state's own m_60682_ call.
     */
    @Shadow
    protected abstract void m_6763_(BlockState state);

    @Inject(
            method = "checkInsideBlocks",
            at = @At("HEAD"),
            cancellable = true
    )
    private void akumalib$shellOnly(CallbackInfo info) {
        // Entities that are not living keep the original behaviour, since the method returns
        // before any cancel.
        if (!((Object)this instanceof LivingEntity)) {
            return;
        }
        final Entity entity = (Entity)(Object)this;
        final AABB aabb = entity.m_20191_();
        if (BigBodies.trimVeryBig && BigBodies.isVeryBig(aabb)) {
            // Cancelling at HEAD means the original body never runs for this call, so every block
            // touch in this case comes from the loop below.
            info.cancel();
            // The 1.0E-7 inset moves each bound just inside the box, so a face lying exactly on a
            // whole number, such as a max x of 5.0, is read as 4.9999999 and does not reach into
            // the next block column.
            final BlockPos pos = BlockPos.m_274561_(aabb.f_82288_ + 1.0E-7, aabb.f_82289_ + 1.0E-7, aabb.f_82290_ + 1.0E-7);
            final BlockPos pos1 = BlockPos.m_274561_(aabb.f_82291_ - 1.0E-7, aabb.f_82292_ - 1.0E-7, aabb.f_82293_ - 1.0E-7);
            final Level level = entity.m_9236_();
            // The original method is already cancelled, so a span that level.m_46832_ rejects
            // means no block is touched at all.
            if (!level.m_46832_(pos, pos1)) {
                return;
            } else {
                final BlockPos.MutableBlockPos pos2 = new BlockPos.MutableBlockPos();

                for(int x = pos.m_123341_(); x <= pos1.m_123341_(); ++x) {
                    final boolean onXEdge =  x == pos.m_123341_() || x == pos1.m_123341_();

                    for(int z = pos.m_123343_(); z <= pos1.m_123343_(); ++z) {
                        // A column is on the shell when its x or z equals either end of the span,
                        // and only those columns visit every y.
                        final boolean xAndZAxis = onXEdge || z == pos.m_123343_() || z == pos1.m_123343_();
                        // Inner columns step by the full height, so they visit only the bottom and
                        // the top: a span of y 10..14 gives step 4, which visits y 10 and y 14.
                        // Math.max keeps the step at 1 for a one-layer span, where the difference
                        // is 0 and the loop would never advance.
                        int step = xAndZAxis ? 1 : Math.max(1, pos1.m_123342_() - pos.m_123342_());

                        for(int y = pos.m_123342_(); y <= pos1.m_123342_(); y += step) {
                            // The single mutable position is reset for each block, so its value is
                            // only current during this iteration.
                            pos2.m_122178_(x, y, z);
                            final BlockState state = level.m_8055_(pos2);

                            try {
                                state.m_60682_(level, pos2, entity);
                                this.m_6763_(state);
                            } catch (Throwable e) {
                                CrashReport crashreport = CrashReport.m_127521_(e, "Colliding entity with block");
                                CrashReportCategory.m_178950_(crashreport.m_127514_("Block being collided with"), level, pos2, state);
                                throw new ReportedException(crashreport);
                            }
                        }
                    }
                }

            }
        }
    }
}
