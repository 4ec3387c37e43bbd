/*
 * Intercepts AreaEffectCloud.addEffect at its head. When the effectKinds flag is set, an effect
 * implementing ILingeringEffect that reports it does not linger is refused, and the instance is
 * never stored in the cloud.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.effects.ILingeringEffect;

/** Effects that say they don't linger are not added to area effect clouds. */
@Mixin(AreaEffectCloud.class)
public abstract class AreaEffectCloudKindsMixin {

    @Inject(method = "addEffect", at = @At("HEAD"), cancellable = true)
    private void akumalib$lingers(MobEffectInstance instance, CallbackInfo info) {
        // The pattern match both tests and binds the effect; effects that do not implement
        // ILingeringEffect are always added as usual.
        if (BaseModFixes.effectKinds
                && instance.m_19544_() instanceof ILingeringEffect lingering
                && !lingering.isLingering()) {
            // Cancelling skips the original method, so the cloud never holds or applies this
            // instance.
            info.cancel();
        }
    }
}
