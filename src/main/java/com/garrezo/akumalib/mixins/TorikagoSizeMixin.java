/*
 * Gives Torikago's cage a grown radius. When endChargeEvent returns, cageSize is scaled by a ratio
 * that BlockShapeSize derives from the centre position, and the result is stored in
 * akumalib$grown. isPositionInTorikago then tests positions against that radius around centerPos,
 * but only when it is larger than cageSize. Otherwise the original check runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockShapeSize;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.ito.TorikagoAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = TorikagoAbility.class, remap = false)
public abstract class TorikagoSizeMixin {

    @Shadow(remap = false) private BlockPos centerPos;
    @Shadow(remap = false) private int cageSize;

    /**
     * Written only at the end of a charge, so it keeps its value until the next charge ends.
     */
    @Unique
	private int akumalib$grown;

    @Inject(method = "endChargeEvent", at = @At("RETURN"))
    private void akumalib$measure(LivingEntity entity, IAbility ability, CallbackInfo cb) {
        // A null centre gives 0, which never beats a non-negative cageSize. A cageSize of 10 with
        // a ratio of 1.5 gives 15.
        this.akumalib$grown = this.centerPos == null ? 0
            : Math.round(this.cageSize * BlockShapeSize.ratio(new int[]{this.cageSize},
                BlockShapeSize.factor(this.centerPos)));
    }

    @Inject(method = "isPositionInTorikago", at = @At("HEAD"), cancellable = true)
    private void akumalib$inGrownCage(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (this.centerPos != null && this.akumalib$grown > this.cageSize) {
            // The grown radius goes to m_123314_ against centerPos, and its answer replaces the
            // original check.
            cir.setReturnValue(pos.m_123314_(this.centerPos, this.akumalib$grown));
        }
    }
}
