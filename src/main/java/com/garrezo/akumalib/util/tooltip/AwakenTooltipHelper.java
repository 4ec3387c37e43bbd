package com.garrezo.akumalib.util.tooltip;

import com.garrezo.akumalib.init.AkumaI18n;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.SizeTooltips;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;

/**
 * Description lines for the zone radius and effect pulse of abilities.
 */
public class AwakenTooltipHelper {

    /** Zone radius line, scaled by the reach size factors when they differ from one. */
    public static AbilityDescriptionLine.IDescriptionLine getZoneRadiusTooltip(int radius) {
        return (entity, ability) -> {
            // A zero or negative radius hides the line entirely.
            if (radius <= 0) {
                return null;
            }

            // The two factors bound the reach scaling; any factor other than one switches to the
            // scaled line.
            float[] factors = SizeTooltips.range(entity, ability, AkumaSize.Family.REACH);

            if (factors[0] != 1.0F || factors[1] != 1.0F) {
                return SizeTooltips.line(AkumaI18n.ABILITY_DESCRIPTION_STAT_NAME_ZONE_RADIUS, radius, radius, null, factors, null);
            }

            // Without scaling, the plain radius is shown with no decimal places.
            return new AbilityStat.Builder(AkumaI18n.ABILITY_DESCRIPTION_STAT_NAME_ZONE_RADIUS, (float) radius).build().getStatDescription(0);
        };
    }

    /** Effect pulse line, with the tick interval shown in seconds. */
    public static AbilityDescriptionLine.IDescriptionLine getEffectTickTooltip(int tickInterval) {
        return (entity, ability) -> {
            if (tickInterval <= 0) {
                return null;
            }

            // Ticks are converted at 20 per second, so an interval of 30 shows as 1.5 with one
            // decimal place.
            return new AbilityStat.Builder(AkumaI18n.ABILITY_DESCRIPTION_STAT_NAME_EFFECT_PULSE, tickInterval / 20.0F)
                    .build()
                    .getStatDescription(1);
        };
    }
}
