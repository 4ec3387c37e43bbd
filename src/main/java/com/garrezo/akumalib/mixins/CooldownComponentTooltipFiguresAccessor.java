/*
 * Reads the min and max cooldown figures of a cooldown tooltip once a modifier has filled in a
 * fresh instance.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.CooldownComponentTooltip;

@Mixin(value = CooldownComponentTooltip.class, remap = false)
public interface CooldownComponentTooltipFiguresAccessor {

    @Accessor("min")
    float akumalib$min();

    @Accessor("max")
    float akumalib$max();

}
