/*
 * Rewrites the float range that onContinuityTick passes to RangeComponent.getTargetsInArea, with
 * the entity argument received alongside it.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.abilities.hasshoken.ButoKaitenAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Widen the area Buto Kaiten strikes enemies in, as the user gets bigger.
@Mixin(value = ButoKaitenAbility.class, remap = false)
public abstract class ButoKaitenSizeMixin {

   @ModifyArg(method = "onContinuityTick", index = 1, at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/RangeComponent;getTargetsInArea(Lnet/minecraft/world/entity/LivingEntity;F)Ljava/util/List;"))
   private float akumalib$halfWidthOnce(LivingEntity entity, float range) {
      float halfWidth = entity.m_20205_() / 2F;

      // Swaps the half-width share of the range for its scaled value. With range 4 and width 1,
      // this gives 3.5 plus beforeRange of 0.5. The cast through Object passes this ability as an
      // IAbility.
      return range - halfWidth + AkumaSize.beforeRange(entity, (IAbility) (Object) this, halfWidth);
   }

}
