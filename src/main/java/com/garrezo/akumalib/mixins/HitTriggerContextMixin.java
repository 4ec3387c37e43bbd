/*
 * Wraps every tryHit and onHit call on a hit trigger component in an AbilityContext open/close
 * pair keyed by the hit entity, so any code reached during the hit can look up the ability behind
 * it.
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;

/**
 * Brackets HitTriggerComponent.tryHit()/onHit() with AbilityContext.open/close, so code running
 * during the hit knows which ability of the entity caused it.
 */
@Mixin(value = HitTriggerComponent.class, remap = false)
public abstract class HitTriggerContextMixin {

    @Inject(method = {"tryHit", "onHit"}, at = @At("HEAD"))
    private void akumalib$open(LivingEntity hitEntity, LivingEntity target, DamageSource damageSource, CallbackInfoReturnable<?> cir) {
        // The cast through Object lets the mixin reach getAbility() on the component viewed as an
        // AbilityComponent.
        AbilityContext.open(hitEntity, ((AbilityComponent) (Object) this).getAbility());
    }

    /**
     * Runs before each normal return of either method and pairs with the open above for the same
     * hit entity.
     */
    @Inject(method = {"tryHit", "onHit"}, at = @At("RETURN"))
    private void akumalib$close(LivingEntity hitEntity, LivingEntity target, DamageSource damageSource, CallbackInfoReturnable<?> cir) {
        AbilityContext.close(hitEntity);
    }

}
