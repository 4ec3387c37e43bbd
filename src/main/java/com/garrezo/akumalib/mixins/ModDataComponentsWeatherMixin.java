/*
 * Wraps every registerDataComponent call made while ModDataComponents runs its static initialiser.
 * Each id is forwarded unchanged, and WeatherBallCharges::componentType is swapped in as the
 * supplier for the id weather_ball_charges only.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.WeatherBallCharges;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.function.Supplier;

import net.neoforged.neoforge.registries.DeferredHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.init.ModDataComponents;

/**
 * Registers the {@code weather_ball_charges} data component with the type from
 * {@code WeatherBallCharges} instead of the mod's own.
 */
@Mixin(ModDataComponents.class)
public abstract class ModDataComponentsWeatherMixin {

    /**
     * Targeting the static initialiser means this runs once, when the class is first initialised,
     * and sees each registration in order.
     */
    @WrapOperation(method = "<clinit>", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/init/ModRegistry;registerDataComponent(Ljava/lang/String;Ljava/util/function/Supplier;)Lnet/neoforged/neoforge/registries/DeferredHolder;"))
    private static DeferredHolder<?, ?> akumalib$chargesThatSave(
            String id,
            Supplier<?> supplier,
            Operation<DeferredHolder<?, ?>> original) {
        // Comparing with the literal first cannot throw on a null id. The cast gives the method
        // reference a target type so both branches of the conditional fit the Supplier parameter.
        return original.call(id, "weather_ball_charges".equals(id)
                ? (Supplier<Object>) WeatherBallCharges::componentType : supplier);
    }
}
