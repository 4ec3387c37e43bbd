package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.handlers.entity.CarryHandler;

/**
 * Moving a carried target re-adds its effect every time. With the weakness resync
 * config on, an effect of the same amplifier is only renewed once less than half of
 * the new duration is left on the current one.
 */
@Mixin(value = CarryHandler.class, remap = false)
public abstract class CarryHandlerMixin {

    /**
     * Only the addEffect call inside moveCarriedTarget is redirected, so effects added anywhere
     * else are unaffected.
     */
    @Redirect(method = "moveCarriedTarget", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z", remap = true))
    private static boolean akumalib$renewWhenNeeded(Player carrier, MobEffectInstance effect) {
        if (BaseModFixes.weaknessResync) {
            MobEffectInstance current = carrier.m_21124_(effect.m_19544_());
            // Example: new duration 100 ticks, current one 60 left; 60*2=120 > 100, so no renewal.
            // At 50 left, 100 is not greater than 100, so it renews.
            if (current != null && current.m_19564_() == effect.m_19564_()
                    && current.m_19557_() * 2 > effect.m_19557_()) {
                // A different amplifier or a missing effect always falls through to addEffect.
                return false; // more than half still left: no renewal yet
            }
        }
        // Returns addEffect's own result, so the caller sees the same value as without the
        // redirect.
        return carrier.m_7292_(effect);
    }

}
