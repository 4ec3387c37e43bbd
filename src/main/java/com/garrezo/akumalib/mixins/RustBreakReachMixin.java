/*
 * Rewrites Rust Break's squared use range so that AkumaTargeting.feetReach can adjust it as a
 * plain distance.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaTargeting;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.sabi.RustBreakAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = RustBreakAbility.class, remap = false)
public abstract class RustBreakReachMixin {

   @ModifyConstant(method = "onUseEvent", constant = @Constant(doubleValue = 50.0))
   private double akumalib$fromTheFeet(double squaredRange, LivingEntity entity, IAbility ability) {
      // The constant 50.0 is a squared distance, so its root, about 7.07, goes in and the result
      // is squared again; a reach of 10 becomes 100.
      double range = AkumaTargeting.feetReach(entity, ability, Math.sqrt(squaredRange));
      return range * range;
   }
}
