/*
 * Scales the 2.0 reach in Rokuogan's hit effect by the spawn size that AkumaSpawnSize gives for
 * the user and this ability.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.rokushiki.RokuoganAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = RokuoganAbility.class, remap = false)
public abstract class RokuoganSpotMixin {

   @ModifyConstant(method = "onHitEffect", constant = @Constant(doubleValue = 2.0))
   private double akumalib$pastTheTarget(double reach, LivingEntity entity, LivingEntity target, DamageSource source) {
      // The mixin instance is the ability itself, hence the cast through Object; a size of 1.5
      // turns 2.0 into 3.0.
      return reach * AkumaSpawnSize.of(entity, (IAbility) (Object) this);
   }
}
