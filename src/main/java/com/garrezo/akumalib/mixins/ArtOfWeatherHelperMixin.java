/*
 * Makes the weather ball's charge array behave as if it cannot be changed in place. When
 * chargeWeatherBall reads the array from the stack, it receives a copy. Every array that
 * chargeWeatherBall or emptyCharges writes back is replaced by the instance that
 * WeatherBallCharges.shared returns. getCharges also returns a copy. As a result, the stored array
 * is only ever written through ItemStack.set and is not handed to code that could change it.
 * CommonHooksWeatherBallMixin then skips component validation for that shared instance.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.WeatherBallCharges;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.ArtOfWeatherHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.WeatherBallKind;

/**
 * Charges read from a weather ball are handed out as copies, and every array
 * written back onto the stack is replaced by the shared instance.
 */
@Mixin(ArtOfWeatherHelper.class)
public abstract class ArtOfWeatherHelperMixin {

    /**
     * The charges are copied as they are read, so that chargeWeatherBall's own writes go into a
     * fresh array rather than into the array still held on the stack.
     */
    @ModifyExpressionValue(method = "chargeWeatherBall",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;get("
                            + "Ljava/util/function/Supplier;)Ljava/lang/Object;"))
    private static Object akumalib$writeIntoACopy(Object charges) {
        return WeatherBallCharges.copy((WeatherBallKind[]) charges);
    }

    /**
     * index = 1 selects the value argument of ItemStack.set, the charges being stored, and not the
     * component key at index 0.
     */
    @ModifyArg(
            method = { "chargeWeatherBall", "emptyCharges" },
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;set("
                            + "Ljava/util/function/Supplier;Ljava/lang/Object;)Ljava/lang/Object;"),
            index = 1)
    private static Object akumalib$storeTheSharedOne(Object charges) {
        return WeatherBallCharges.shared((WeatherBallKind[]) charges);
    }

    /*
     * Callers of getCharges get their own copy, never the stored array.
     */
    @ModifyReturnValue(method = "getCharges", at = @At("RETURN"))
    private static WeatherBallKind[] akumalib$handOutACopy(WeatherBallKind[] kinds) {
        return WeatherBallCharges.copy(kinds);
    }
}
