/*
 * Scales numbers in the Fujiazami ability's duringContinuityEvent by the user's REACH factor from
 * AkumaSize, multiplying two constants and dividing a third.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FujiazamiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = FujiazamiAbility.class, remap = false)
public abstract class FujiazamiAbilitySizeMixin {

    /**
     * Both 1.25 and 0.8 are multiplied, so a factor of 2 turns them into 2.5 and 1.6.
     */
    @ModifyConstant(method = "duringContinuityEvent",
            constant = {@Constant(doubleValue = 1.25D), @Constant(doubleValue = 0.8D)})
    private double akumalib$wider(double original, LivingEntity entity, IAbility ability) {
        return original * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }

    /**
     * Only the first 2.0 is divided, so the same factor of 2 gives 1.0; require = 0 lets the mixin
     * apply even when no such constant is found.
     */
    @ModifyConstant(method = "duringContinuityEvent",
            constant = @Constant(doubleValue = 2.0D, ordinal = 0),
            require = 0)
    private double akumalib$longerSteps(double original, LivingEntity entity, IAbility ability) {
        return original / AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }
}
