/*
 * Widens the HandcuffedEffect instanceof test in tryLeashTarget and dragLeashedTarget. With this
 * change, the test also passes for anything that EffectKinds.is reports as that kind, so more
 * targets count as handcuffed for leashing and dragging.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;

import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.handlers.entity.CarryHandler;

@Mixin(value = CarryHandler.class, remap = false)
public abstract class CarryHandlerKindsMixin {

    @WrapOperation(
            method = { "tryLeashTarget", "dragLeashedTarget" },
            constant = @Constant(classValue = HandcuffedEffect.class))
    private static boolean akumalib$handcuffed(Object kind, Operation<Boolean> original) {
        // The original instanceof runs first. EffectKinds.is is asked only when that test fails,
        // so everything the original test accepted is still accepted.
        return original.call(kind) || EffectKinds.is(kind, HandcuffedEffect.class);
    }
}
