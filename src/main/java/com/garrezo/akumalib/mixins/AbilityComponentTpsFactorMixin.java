/*
 * Intercepts AbilityComponent.getTpsFactor at its head. When the lateServerTechniques flag is set
 * and the component is a continuous or charge component, it returns 1.0 and cancels the original
 * method. Every other component, and every component when the flag is off, keeps the original
 * factor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/**
 * With the lateServerTechniques fix on, continuous and charge components
 * count plain game ticks: their TPS factor is always 1.
 */
@Mixin(AbilityComponent.class)
public abstract class AbilityComponentTpsFactorMixin {

    @Inject(method = "getTpsFactor", at = @At("HEAD"), cancellable = true)
    private void akumalib$gameTicks(CallbackInfoReturnable<Float> info) {
        // The cast to Object is needed because the compiler sees this mixin class, not the target,
        // and would reject instanceof against those component types.
        if (BaseModFixes.lateServerTechniques
                && ((Object) this instanceof ContinuousComponent
                || (Object) this instanceof ChargeComponent)) {
            // Setting the return value on a cancellable callback ends the method here, so the
            // original calculation is skipped.
            info.setReturnValue(1.0F);
        }
    }
}
