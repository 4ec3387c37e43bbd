/*
 * Exposes the range tooltip's min, max and type fields to size-adjusting code as generated
 * getters.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.RangeComponentTooltip;

@Mixin(value = RangeComponentTooltip.class, remap = false)
public interface RangeComponentTooltipFiguresAccessor {

   /**
    * Each getter returns the current field value of the tooltip instance it is cast from.
    */
   @Accessor("min")
   float akumalib$min();

   @Accessor("max")
   float akumalib$max();

   @Accessor("type")
   RangeComponent.RangeType akumalib$type();
}
