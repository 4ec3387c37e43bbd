/*
 * At the return of AbilityUseConditions.requiresSword, a failed Result can be replaced with
 * success. This lets a sword-requiring ability be used while IBladedHandsAbility reports an active
 * ability for the entity.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.IBladedHandsAbility;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/**
 * Mixin sobre requiresSword: con la mano principal vacía y una habilidad de manos
 * afiladas activa, la condición se da por cumplida.
 */
@Mixin(value = AbilityUseConditions.class, remap = false)
public class AbilityUseConditionsMixin {

    @Inject(method = "requiresSword", at = @At("RETURN"), cancellable = true)
    private static void akumalib$bladedHands(LivingEntity entity, IAbility ability, CallbackInfoReturnable<Result> cir) {
        // A successful original result is never touched. Only after a failure are the other tests
        // run: the m_21205_ stack must answer m_41619_ with true, and a bladed-hands ability must
        // be active.
        if (!cir.getReturnValue().isSuccess() && entity.m_21205_().m_41619_()
                && IBladedHandsAbility.isActive(entity))
            cir.setReturnValue(Result.success());
    }
}
