/*
 * Cancels CommonHooks.validateComponent at its start whenever the component being validated is the
 * shared weather ball charges instance stored by ArtOfWeatherHelperMixin. Every other component is
 * validated exactly as before.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.WeatherBallCharges;

import net.neoforged.neoforge.common.CommonHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips component validation for the shared weather ball charges.
 */
@Mixin(CommonHooks.class)
public abstract class CommonHooksWeatherBallMixin {

    @Inject(method = "validateComponent", at = @At("HEAD"), cancellable = true)
    private static void akumalib$sharedChargesAreEqual(Object component, CallbackInfo ci) {
        if (WeatherBallCharges.isShared(component)) {
            ci.cancel();
        }
    }
}
