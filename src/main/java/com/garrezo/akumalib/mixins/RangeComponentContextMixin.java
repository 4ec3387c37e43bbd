/*
 * Brackets every area and line target scan of RangeComponent with calls to
 * AbilityContext.fixedStart and fixedEnd.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;

@Mixin(value = RangeComponent.class, remap = false)
public abstract class RangeComponentContextMixin {

    // Marks the start and end of each target scan for AbilityContext.
    @Inject(method = {"getTargetsInArea*", "getTargetsInLine*"}, at = @At("HEAD"))
    private void akumalib$sized(CallbackInfoReturnable<?> cir) {
        // The trailing * matches each method whose name starts with these prefixes, whatever its
        // parameters.
        AbilityContext.fixedStart();
    }

    @Inject(method = {"getTargetsInArea*", "getTargetsInLine*"}, at = @At("RETURN"))
    private void akumalib$done(CallbackInfoReturnable<?> cir) {
        // A RETURN injection covers each normal return only; a scan that ends in an exception
        // leaves fixedEnd uncalled.
        AbilityContext.fixedEnd();
    }
}
