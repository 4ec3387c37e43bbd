/*
 * Generated getters for the min, max and percentage fields of DealDamageComponentTooltip.
 * DealDamageComponentTooltipMixin uses them to read values that a tooltip consumer filled in.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.DealDamageComponentTooltip;

@Mixin(value = DealDamageComponentTooltip.class, remap = false)
public interface DealDamageComponentTooltipAccessor {
    @Accessor("min") float akumalib$min();
    @Accessor("max") float akumalib$max();
    @Accessor("percentage") float akumalib$percentage();
}
