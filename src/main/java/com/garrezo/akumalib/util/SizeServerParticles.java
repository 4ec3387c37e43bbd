package com.garrezo.akumalib.util;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Server-side helper that scales particles sent near a sized ability user. */
public final class SizeServerParticles
{
    /** Base distance from the user's box within which particles scale; grows with the size. */
    public static final double NEAR = 8.0;
    public static final int MAX_COUNT = 128;

    private static boolean sending;

    private SizeServerParticles() {}

    /**
     * The scale to draw particles at the given position with: the current ability user's factor
     * when they are grown and the position is near them, otherwise 1.
     */
    public static float factor(double x, double y, double z)
    {
        // Returns 1 while send runs, so particles sent through send are never scaled again. The
        // flag is a plain static, so this assumes a single server thread.
        if (sending || !AkumaSize.visuals())
            return 1F;

        float scale = AbilityContext.factor();
        Entity body = scale > 1F ? AbilityContext.body() : null;
        if (body == null)
            return 1F;

        // The radius grows with size: a factor of 3 scales particles within 24 blocks of the
        // user's box.
        double range = NEAR * scale;
        // Compares squared distances to avoid a square root.
        return body.m_20191_().m_272282_(new Vec3(x, y, z)) <= range * range
                ? scale
                : 1F;
    }

    /** How many particles an effect of the given size should spawn. */
    public static int count(int particlesPerBurst, float factor)
    {
        // Singles stay singles; larger counts grow with the factor up to the cap.
        return particlesPerBurst <= 1 ? particlesPerBurst
                : Math.max(particlesPerBurst,
                Math.min(MAX_COUNT, Math.round(particlesPerBurst * factor)));
    }

    /** Runs the action with particle scaling turned off. */
    public static <T> T send(Supplier<T> action)
    {
        sending = true;
        try
        {
            return action.get();
        }
        finally
        {
            // Cleared in finally so an exception from the action cannot leave scaling off for
            // good.
            sending = false;
        }
    }
}
