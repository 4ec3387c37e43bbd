/*
 * When BaseModFixes.npcBookkeeping is on, replaces TickedGoal's two elapsed-time checks with
 * comparisons against the tick that the mob's level returns from m_46467_. The comparisons use the
 * shadowed start and last-end ticks. With the flag off, neither hook sets a value, and the
 * original methods run.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.entities.ai.TickedGoal;

@Mixin(value = TickedGoal.class, remap = false)
public abstract class TickedGoalMixin {

    @Shadow
    protected Mob entity;

    @Shadow
    public abstract long getStartTick();

    @Shadow
    public abstract long getLastEndTick();

    @Shadow
    public abstract void setLastEndTick(long tick);

    @Inject(method = "hasTimePassedSinceStart", at = @At("HEAD"), cancellable = true)
    private void akumalib$sinceStartInWholeTicks(float ticks, CallbackInfoReturnable<Boolean> cir) {
        if (BaseModFixes.npcBookkeeping) {
            // Start 100 with ticks 20.5 is false at tick 120 (120 < 120.5) and true from tick 121.
            cir.setReturnValue(this.entity.m_9236_().m_46467_() >= (double) this.getStartTick() + ticks);
        }
    }

    @Inject(method = "hasTimePassedSinceLastEnd", at = @At("HEAD"), cancellable = true)
    private void akumalib$sinceLastEndInWholeTicks(float ticks, CallbackInfoReturnable<Boolean> cir) {
        if (BaseModFixes.npcBookkeeping) {
            long now = this.entity.m_9236_().m_46467_();
            // A last-end tick of 0 is treated as unset and stamped with the current tick. The
            // first call therefore counts from now and is false unless ticks is zero or less.
            if (this.getLastEndTick() == 0L) {
                this.setLastEndTick(now);
            }
            cir.setReturnValue(now >= (double) this.getLastEndTick() + ticks);
        }
    }
}
