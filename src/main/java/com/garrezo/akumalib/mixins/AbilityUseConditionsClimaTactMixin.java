/*
 * Intercepts AbilityUseConditions.requiresClimaTact at its head. When the climaTactTag flag is
 * set, it accepts any main-hand item that ItemsHelper.isClimaTact recognises.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/**
 * With the climaTactTag fix on, any clima tact held in the main hand
 * satisfies the requirement.
 */
@Mixin(AbilityUseConditions.class)
public abstract class AbilityUseConditionsClimaTactMixin {

    /**
     * Static because the target method is static; the injected handler must match.
     */
    @Inject(method = "requiresClimaTact", at = @At("HEAD"), cancellable = true)
    private static void akumalib$anyItemOfTheTag(LivingEntity entity, IAbility ability,
                                          CallbackInfoReturnable<Result> info) {
        // Only the main hand is checked; when either condition fails, the original check runs as
        // usual.
        if (BaseModFixes.climaTactTag
                && ItemsHelper.isClimaTact(entity.m_21205_())) {
            // Returning success here cancels the original method, so its own item test is skipped.
            info.setReturnValue(Result.success());
        }
    }
}
