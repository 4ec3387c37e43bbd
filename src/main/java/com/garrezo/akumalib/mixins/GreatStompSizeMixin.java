/*
 * Scales the 3.0 constant in the Great Stomp ability's useEvent by the square root of the user's
 * REACH factor, so for factors above 1 it grows less than the factor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = GreatStompAbility.class, remap = false)
public abstract class GreatStompSizeMixin {

    @ModifyConstant(method = "useEvent",
            constant = @Constant(doubleValue = 3.0D))
    private double akumalib$grownLift(double lift, LivingEntity entity, IAbility ability) {
        // A factor of 4 gives a root of 2, turning 3.0 into 6.0; a factor of 1 leaves it at 3.0.
        return lift * Math.sqrt(AkumaSize.factor(entity, ability, AkumaSize.Family.REACH));
    }
}
