/*
 * After the static generate method finishes, rebuilds the range figures it was given and lets
 * SizeTooltips produce a replacement for the RANGE entry.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeTooltips;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.RangeComponentTooltip;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

// Replaces the range line with a size-adjusted one when SizeTooltips provides it.
@Mixin(value = RangeComponentTooltip.class, remap = false)
public abstract class RangeComponentTooltipFiguresMixin {

   @Inject(method = "generate", at = @At("TAIL"))
   private static void akumalib$sizeLine(AbilityTooltip tooltip, Consumer<RangeComponentTooltip> runnable,
                                         CallbackInfo ci) {
      // The figures live only on a RangeComponentTooltip that the consumer configures, so a fresh
      // one is built and the same consumer is applied to it, letting the accessor read min, max
      // and type.
      RangeComponentTooltip component = new RangeComponentTooltip();
      runnable.accept(component);
      RangeComponentTooltipFiguresAccessor self = (RangeComponentTooltipFiguresAccessor) component;
      Component complaint = SizeTooltips.rangeLine(tooltip.getPlayer(), tooltip.getAbility(),
         self.akumalib$min(), self.akumalib$max(), self.akumalib$type());
      // A null line keeps whatever generate already stored under RANGE.
      if (complaint != null) {
         tooltip.set(ModAbilityComponents.RANGE.get(), complaint);
      }
   }
}
