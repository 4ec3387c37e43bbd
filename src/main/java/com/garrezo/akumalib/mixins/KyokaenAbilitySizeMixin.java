/*
 * Scales two literals in Kyokaen's continuity tick by the same AkumaSize REACH factor, fetched
 * separately for each, one multiplied and one divided.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Scales Kyokaen with the user's reach size: the 1.1 constant grows by the factor, the first 2.0
 *  constant shrinks by it.
 */
@Mixin(value = KyokaenAbility.class, remap = false)
public abstract class KyokaenAbilitySizeMixin {

    @ModifyConstant(method = "onContinuityTick", constant = @Constant(doubleValue = 1.1))
    private double akumalib$wider(double value, LivingEntity entity, IAbility ability) {
        // Worked number: with a factor of 2, every 1.1 becomes 2.2 and the first 2.0 becomes 1.0,
        // while a factor of 1 leaves both as they are.
        return value * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }

    /**
     * require = 0 lets the mixin load even if the method has no 2.0 literal.
     */
    @ModifyConstant(method = "onContinuityTick", constant = @Constant(doubleValue = 2.0, ordinal = 0), require = 0)
    private double akumalib$longerSteps(double value, LivingEntity entity, IAbility ability) {
        return value / AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
    }

}
