/*
 * Widens both instanceof tests in check, one against InEventEffect and one against
 * UnconsciousEffect. Each test also passes for anything that EffectKinds.is reports as that class.
 * Each wrapper matches only its own class constant, so the two tests stay independent. Neither
 * wrapper depends on a config flag.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;

import xyz.pixelatedw.mineminenomi.api.entities.revenge.DeadzoneRevengeCheck;
import xyz.pixelatedw.mineminenomi.effects.InEventEffect;
import xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect;

@Mixin(value = DeadzoneRevengeCheck.class, remap = false)
public abstract class DeadzoneRevengeCheckKindsMixin {

    @WrapOperation(
            method = "check",
            constant = @Constant(classValue = InEventEffect.class))
    private boolean akumalib$inEvent(Object kind, Operation<Boolean> original) {
        // The original test is tried first, and EffectKinds.is is asked only when it fails.
        return original.call(kind) || EffectKinds.is(kind, InEventEffect.class);
    }

    @WrapOperation(
            method = "check",
            constant = @Constant(classValue = UnconsciousEffect.class))
    private boolean akumalib$unconscious(Object kind, Operation<Boolean> original) {
        return original.call(kind) || EffectKinds.is(kind, UnconsciousEffect.class);
    }
}
