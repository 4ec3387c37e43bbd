/*
 * Accessor interface exposing PunchDamageTooltip's private min, max and percentage fields. It lets
 * callers read back the values a stats consumer filled in.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.components.tooltips.PunchDamageTooltip;

/**
 * THE MEASURES ARE NOT THE SUPPLIER'S
 *
 * <p>Reads back the minimum, maximum and percentage a {@link PunchDamageTooltip} was
 * filled with.
 */
@Mixin(PunchDamageTooltip.class)
public interface PunchDamageTooltipAccessor {
    @Accessor("min")
    float akumalib$min();

    @Accessor("max")
    float akumalib$max();

    @Accessor("percentage")
    float akumalib$percentage();
}
