/*
 * Scales the fixed 2.5 range that the Puni ability uses during continuity by the user's REACH size
 * factor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.nikyu.PuniAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = PuniAbility.class, remap = false)
public abstract class PuniAbilitySizeMixin {

   @ModifyConstant(method = "duringContinuityEvent", constant = @Constant(doubleValue = 2.5))
   private double akumalib$grown(double range, LivingEntity entity, IAbility ability) {
      // The factor multiplies the range, so a factor of 2 turns 2.5 into 5.0 and a factor of 1
      // keeps it.
      return range * AkumaSize.factor(entity, ability, AkumaSize.Family.REACH);
   }
}
