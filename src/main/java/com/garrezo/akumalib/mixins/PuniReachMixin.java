/*
 * Lets AkumaSize.reach decide the 6.25 limit that the Puni ability checks when its user takes
 * damage.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.nikyu.PuniAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = PuniAbility.class, remap = false)
public abstract class PuniReachMixin {

   /**
    * Only the constant 6.25 in onDamageTaken is swapped; the handler receives that method's own
    * arguments after the constant, of which only the entity and ability are used.
    */
   @ModifyConstant(method = "onDamageTaken", constant = @Constant(floatValue = 6.25f))
   private float akumalib$grown(float limit, LivingEntity entity, IAbility ability, DamageSource source, float damage) {
      return AkumaSize.reach(entity, ability, limit);
   }
}
