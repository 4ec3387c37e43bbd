/*
 * Intercepts the effect call made inside the handler's tryApplyWaterWeakness method, so that,
 * while the config flag named in the class javadoc is set, a matching effect that still has enough
 * left is not sent again; with the flag off, every call goes straight to m_7292_.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.handlers.entity.FruitWeaknessHandler;

/** @see BaseModFixes#weaknessResync */
@Mixin(value = FruitWeaknessHandler.class, remap = false)
public abstract class FruitWeaknessHandlerMixin {

    @Redirect(method = "tryApplyWaterWeakness",
            at = @At(value = "INVOKE", remap = true,
                    target = "Lnet/minecraft/world/entity/LivingEntity;addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z"))
    private static boolean akumalib$renewWhenNeeded(LivingEntity entity, MobEffectInstance effect) {
        if (BaseModFixes.weaknessResync) {
            MobEffectInstance current = entity.m_21124_(effect.m_19544_());
            // Skips only when m_19564_ matches and twice the existing m_19557_ exceeds the new
            // one: with a new value of 200, an existing 150 gives 300 and returns false, while 100
            // gives 200 and is passed on.
            if (current != null && current.m_19564_() == effect.m_19564_()
                    && current.m_19557_() * 2 > effect.m_19557_()) {
                return false;
            }
        }
        return entity.m_7292_(effect);
    }
}
