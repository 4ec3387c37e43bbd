package com.garrezo.akumalib.util;

import java.awt.Color;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class InoHelper
{
    /**
     * The result is not clamped. A k outside 0..1 extrapolates, so k = 2 from 0 to 10 gives 20.
     */
    public static float linearInterpollation(float start, float end, float k)
    {
        return start + ((end - start) * k);
    }

    public static String colorToHex(Color c)
    {
        // Alpha is dropped; the string is always # followed by six uppercase hex digits.
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    /**
     * Linearly scales an effect's duration from {@code minTicks} (0 doriki gap) to {@code maxTicks} (at or above {@code maxDorikiGap},
     * clamped). Returns {@code minTicks} when the primary entity is null or either stat is unavailable. Negative gaps also clamp to
     * {@code minTicks}.
     */
    public static int calculateEffectDuration(LivingEntity primary, LivingEntity secondary,
                                              int minTicks, int maxTicks, int maxDorikiGap)
    {
        if (primary == null) return minTicks;
        IEntityStats primaryProps = EntityStatsCapability.get(primary).orElse(null);
        // secondary is not checked for null before its stats are looked up.
        IEntityStats secondaryProps = EntityStatsCapability.get(secondary).orElse(null);
        if (primaryProps == null || secondaryProps == null) return minTicks;

        double dorikiDiff = primaryProps.getDoriki() - secondaryProps.getDoriki();
        if (dorikiDiff <= 0) return minTicks;
        if (dorikiDiff >= maxDorikiGap) return maxTicks;
        // The result is truncated, not rounded. With minTicks 20, maxTicks 100, a gap of 1000 and
        // a difference of 250, this gives 20 + 80 * 0.25 = 40. A maxDorikiGap of 0 or less never
        // reaches this line, because one of the checks above returns first.
        return (int)(minTicks + (maxTicks - minTicks) * (dorikiDiff / maxDorikiGap));
    }
}
