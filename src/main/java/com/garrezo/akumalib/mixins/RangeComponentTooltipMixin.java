/*
 * Lets SizeTooltips supply the range tooltip line before RangeComponent builds its own.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeTooltips;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;

@Mixin(value = RangeComponent.class, remap = false)
public abstract class RangeComponentTooltipMixin {

   /**
    * Runs at HEAD of the static getToolTip with the same entity, ability, bounds and type, so the
    * size line sees exactly the figures the original would format.
    */
   @Inject(method = "getToolTip", at = @At("HEAD"), cancellable = true)
   private static void akumalib$sizeRange(LivingEntity entity, IAbility ability,
                                          float lower, float upper,
                                          RangeComponent.RangeType type,
                                          CallbackInfoReturnable<Component> cir) {
      Component line = SizeTooltips.rangeLine(entity, ability, lower, upper, type);
      // A non-null line ends the call with it as the result; null lets the original line be built.
      if (line != null) {
         cir.setReturnValue(line);
      }
   }
}
