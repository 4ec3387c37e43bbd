/*
 * Replaces the first getDuration call in isInvisible so that, with the infiniteEffects fix on and
 * m_267577_ true, the check sees 1 instead of the real value.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

// Infinite effects report a duration of 1 to isInvisible so they don't count
// as expired.
@Mixin(targets = "xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler$Client", remap = false)
public abstract class EffectsHandlerClientMixin {

    /**
     * require = 0 lets the game load even if this call is not found, in which case the base
     * behavior stays.
     */
    @Redirect(method = "isInvisible", at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/world/effect/MobEffectInstance;getDuration()I", ordinal = 0), require = 0)
    private static int akumalib$endlessIsNotOver(MobEffectInstance effect) {
        return BaseModClientFixes.infiniteEffects && effect.m_267577_() ? 1 : effect.m_19557_();
    }
}
