/*
 * Replaces the -2 and 2 bounds in Doru Doru no Yakata's oneUseEvent with values from
 * AkumaSpawnSize.around, rounded to the nearest integer.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.doru.DoruDoruNoYakataAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Sizes the bounds of the Doru Doru house around the user's body. */
@Mixin(value = DoruDoruNoYakataAbility.class, remap = false)
public abstract class DoruDoruNoYakataSpotMixin {

    @ModifyConstant(method = "oneUseEvent", constant = @Constant(intValue = -2))
    private int akumalib$roundTheBodyLow(int half, LivingEntity user, IAbility ability) {
        // Math.round returns a long, so the cast to int is needed; 2.5 rounds to 3 and -2.5 rounds
        // to -2, since halves round upward.
        return (int) Math.round(AkumaSpawnSize.around(user, ability, half));
    }

    /**
     * Separate handlers let the helper size each bound from its own signed literal, -2 or 2.
     */
    @ModifyConstant(method = "oneUseEvent", constant = @Constant(intValue = 2))
    private int akumalib$roundTheBodyHigh(int half, LivingEntity user, IAbility ability) {
        return (int) Math.round(AkumaSpawnSize.around(user, ability, half));
    }
}
