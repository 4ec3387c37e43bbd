/*
 * Wraps the instanceof tests against CaughtInNetEffect inside NetEntity.onHitEntity so that they
 * also pass for objects EffectKinds.is accepts as that kind.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;

import xyz.pixelatedw.mineminenomi.effects.CaughtInNetEffect;
import xyz.pixelatedw.mineminenomi.entities.NetEntity;

/**
 * NetEntity also accepts effects of the {@code CaughtInNetEffect} kind, not only
 * the class itself.
 */
@Mixin(value = NetEntity.class, remap = false)
public abstract class NetEntityKindsMixin {

    @WrapOperation(method = "onHitEntity", constant = @Constant(classValue = CaughtInNetEffect.class))
    private boolean akumalib$caught(Object instance, Operation<Boolean> original) {
        // The original instanceof runs first, and EffectKinds.is is asked only when it fails, so a
        // real CaughtInNetEffect still passes.
        return original.call(instance) || EffectKinds.is(instance, CaughtInNetEffect.class);
    }
}
