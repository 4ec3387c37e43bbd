/*
 * Ties the entity's AbilityContext to this component's ability for the span of one
 * checkDamageTaken call. A head inject opens the context and return injects close it. Both are
 * keyed by the same entity, so the two injects must stay paired.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;

// Keeps the component's ability as the entity's context while checkDamageTaken runs.
@Mixin(value = DamageTakenComponent.class, remap = false)
public abstract class DamageTakenContextMixin {

    @Inject(method = "checkDamageTaken", at = @At("HEAD"))
    private void akumalib$open(LivingEntity entity, DamageSource source, float damage, DamageTakenComponent.DamageState state, CallbackInfoReturnable<Float> cir) {
        // The mixin instance is cast to AbilityComponent to reach getAbility. The cast assumes
        // DamageTakenComponent is one.
        AbilityContext.open(entity, ((AbilityComponent<?>) (Object) this).getAbility());
    }

    @Inject(method = "checkDamageTaken", at = @At("RETURN"))
    private void akumalib$close(LivingEntity entity, DamageSource source, float damage, DamageTakenComponent.DamageState state, CallbackInfoReturnable<Float> cir) {
        // Injecting at RETURN covers every return statement in checkDamageTaken, so the context is
        // closed on each normal exit.
        AbilityContext.close(entity);
    }
}
