package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.beta.HanamizuShinkenAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Scales Hanamizu Shinken with the user's reach size: the 1.2 constant grows by the factor,
 *  the first 2.0 constant shrinks by it.
 */
@Mixin(value = HanamizuShinkenAbility.class, remap = false)
public abstract class HanamizuShinkenAbilitySizeMixin {

    // Grows with the user
    @ModifyConstant(method = "duringContinuityEvent", constant = @Constant(doubleValue = 1.2))
    private double akumalib$wider(double value, LivingEntity entity, IAbility ability) {
        // A factor of 1.5 turns the 1.2 constant into 1.8.
        return value * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }

    // Divided by the same factor
    @ModifyConstant(method = "duringContinuityEvent", constant = @Constant(doubleValue = 2.0, ordinal = 0), require = 0)
    private double akumalib$longerSteps(double value, LivingEntity entity, IAbility ability) {
        // With a factor of 2.0 the first 2.0 constant becomes 1.0, so it shrinks as the width
        // grows; require = 0 lets the mixin load when no such constant exists.
        return value / AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }

}
