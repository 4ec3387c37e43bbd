/*
 * Hooks the first two float locals stored in onChargeEnd and replaces each value as it is
 * assigned, using the entity and ability from the method's parameters.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.hasshoken.BujaogenAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Scales the reach and width of Bujaogen's charge end with the size of who uses it.
@Mixin(value = BujaogenAbility.class, remap = false)
public abstract class BujaogenSizeMixin {

   @ModifyVariable(method = "onChargeEnd", at = @At("STORE"), ordinal = 0, require = 0)
   private float akumalib$reachOnce(float range, LivingEntity entity, IAbility ability) {
      // Scales the whole stored reach through AkumaSize.beforeRange.
      return AkumaSize.beforeRange(entity, ability, range);
   }

   @ModifyVariable(method = "onChargeEnd", at = @At("STORE"), ordinal = 1, require = 0)
   private float akumalib$halfWidthOnce(float range, LivingEntity entity, IAbility ability) {
      float halfWidth = entity.m_20205_() / 2F;

      // Only the half-width share of the stored value is rescaled. A value of 3 with a width of
      // 0.6 becomes 2.7 plus beforeRange of 0.3.
      return range - halfWidth + AkumaSize.beforeRange(entity, ability, halfWidth);
   }

}
