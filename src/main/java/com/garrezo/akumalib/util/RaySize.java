package com.garrezo.akumalib.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/**
 * Grows instantaneous ray and cone lengths by the current ability context's
 * size factor, capped at 48 blocks. Outside a matching context, or at or past
 * the cap, lengths are returned unchanged.
 */
public final class RaySize {

    private RaySize() {
    }

    /**
     * The ray length for one trace: grown when {@code user} is the
     * context's user, and then recorded through {@link AbilityContext#sized}.
     */
    public static double length(@Nullable Entity user, double base) {
        double grown = grown(user, base);
        // An unchanged length is not recorded, so only grown lengths are marked as sized.
        return grown == base ? base : AbilityContext.sized(grown);
    }

    public static float length(@Nullable Entity user, float base) {
        double grown = grown(user, base);
        if (grown == base) return base;
        float out = (float) grown;
        AbilityContext.sized(out);
        return out;
    }

    /**
     * The grown length, without recording it in the context.
     */
    private static double grown(@Nullable Entity user, double base) {
        if (user == null || !(base > 0) || base >= 48.0
                || user != AbilityContext.user() || AbilityContext.isFixed()
                || AbilityContext.isSized(base)) return base;
        float factor = AbilityContext.factor();
        // Worked example: base 20, factor 3 gives min(60, 48) = 48; a factor of 1 or less never
        // shrinks a ray.
        return factor <= 1 ? base : Math.min(base * factor, 48.0);
    }

}
