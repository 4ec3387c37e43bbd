/*
 * Hangs extra work on the Interval.canTick() check inside
 * HaoshokuHakiAbility.duringContinuityEvent. On ticks where it is true and effectKinds is on, the
 * LivingEntity argument of that method is searched for active effects that EffectKinds.as resolves
 * to IWeakenedByHaoshokuEffect. Each match has its duration cut by its own haoshokuReductionTicks,
 * and the changed instance is sent out with WyHelper. The check's value is returned unchanged, so
 * the ability's own flow is kept.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.effects.IWeakenedByHaoshokuEffect;
import xyz.pixelatedw.mineminenomi.mixins.IMobEffectInstanceMixin;

/**
 * Shortens every active effect of the {@code IWeakenedByHaoshokuEffect} kind on
 * each interval tick of the ability.
 */
@Mixin(value = HaoshokuHakiAbility.class, remap = false)
public abstract class HaoshokuHakiAbilityKindsMixin {

    /**
     * The interval check decides whether the rest of the tick runs, so the work is hung on it.
     */
    @ModifyExpressionValue(method = "duringContinuityEvent", at = @At(value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/util/Interval;canTick()Z"))
    private boolean akumalib$weaken(boolean ticks, @Local(argsOnly = true) LivingEntity entity) {
        // Work is done only on ticks the interval allows, so the reduction is applied once per
        // interval and not on every tick.
        if (!ticks || !BaseModFixes.effectKinds) return ticks;

        for (MobEffectInstance effect : entity.m_21220_()) {
            IWeakenedByHaoshokuEffect weakened = EffectKinds.as(effect, IWeakenedByHaoshokuEffect.class);
            // Effects not of the kind come back null and are skipped. The rest have their duration
            // set through IMobEffectInstanceMixin to the current duration minus the reduction,
            // e.g. 200 minus 40 gives 160; the result is clamped at zero. Infinite effects are skipped.
            if (weakened == null || effect.m_19557_() < 0) continue;

            ((IMobEffectInstanceMixin) effect).setDuration(Math.max(0, effect.m_19557_() - weakened.haoshokuReductionTicks()));
            // Broadcasts the changed instance from the entity's position so that receivers near it
            // get the shortened duration.
            WyHelper.sendApplyEffectToAllNearby(entity, entity.m_20182_(), 100, effect);
        }

        // Returning the value untouched keeps the interval's decision for the rest of the method.
        return ticks;
    }
}
