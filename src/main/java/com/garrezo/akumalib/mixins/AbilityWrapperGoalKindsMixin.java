/*
 * Wraps the canUseWrapper call inside AbilityWrapperGoal.canUse. When the effectKinds flag is set,
 * it walks the entity's active effects and refuses the goal if any effect that acts as
 * IBindHandsEffect reports that it blocks swings. Otherwise the wrapped call decides as before.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.EffectKinds;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.effects.IBindHandsEffect;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** An entity whose hands are bound by an effect doesn't use its ability goals. */
@Mixin(AbilityWrapperGoal.class)
public abstract class AbilityWrapperGoalKindsMixin {

    @WrapOperation(method = "canUse", at = @At(value = "INVOKE", remap = false,
            target = "Lxyz/pixelatedw/mineminenomi/api/entities/ai/AbilityWrapperGoal;canUseWrapper()Z"))
    private boolean akumalib$handsFree(AbilityWrapperGoal<?, ?> self, Operation<Boolean> original) {
        if (BaseModFixes.effectKinds) {
            // The goal's entity is reached through TickedGoalAccessor.
            LivingEntity entity = ((TickedGoalAccessor) self).akumalib$entity();
            for (MobEffectInstance active : entity.m_21220_()) {
                // EffectKinds.as yields the effect as an IBindHandsEffect, or null when it is not
                // one, which the next check handles.
                var effect = EffectKinds.as(active, IBindHandsEffect.class);
                if (effect != null && effect.isBlockingSwings()) {
                    // Returning false skips canUseWrapper entirely, so the ability's own start
                    // checks are never run.
                    return false;
                }
            }
        }
        // Reached when the flag is off or no active effect blocks swings.
        return original.call(self);
    }
}
