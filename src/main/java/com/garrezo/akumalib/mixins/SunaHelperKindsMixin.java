/*
 * Widens the instanceof IColorOverlayEffect check inside SunaHelper.drainLiquids. An effect passes
 * if it is an instance, or if EffectKinds.is counts it as that kind. remap = false matches the
 * target names as written.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;

import xyz.pixelatedw.mineminenomi.abilities.suna.SunaHelper;
import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;

/**
 * ONE TOOL DECIDES WHAT IS PULLED
 *
 * <p>{@code SunaHelper.drainLiquids} checks effects for {@link IColorOverlayEffect}. An
 * effect that {@link EffectKinds#is} counts as one passes that check as well.
 */
@Mixin(value = SunaHelper.class, remap = false)
public abstract class SunaHelperKindsMixin {

    /**
     * Wrapping the class constant targets each instanceof IColorOverlayEffect in drainLiquids.
     */
    @WrapOperation(method = "drainLiquids",
            constant = @Constant(classValue = IColorOverlayEffect.class))
    private static boolean akumalib$colourOverlay(Object effect, Operation<Boolean> original) {
        // The original instanceof is tried first, so EffectKinds is consulted only for effects
        // that fail it.
        return original.call(effect) || EffectKinds.is(effect, IColorOverlayEffect.class);
    }
}
