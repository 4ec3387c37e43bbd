package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Scales particle positions and speeds by the visual size of the entity spawning them. */
@OnlyIn(Dist.CLIENT)
public final class SizeParticles {

    /**
     * Shared static state: calls between begin and end use one origin and scale, so nested or
     * concurrent spawns would overwrite each other.
     */
    private static float scale = 1;
    private static double x;
    private static double y;
    private static double z;

    private SizeParticles() {
    }

    public static void begin(Entity origin, double particleX, double particleY, double particleZ) {
        scale = origin instanceof LivingEntity living ? AkumaSize.visualFactor(living) : 1;
        x = particleX;
        y = particleY;
        z = particleZ;
    }

    /**
     * Only the scale is reset; with scale 1 the stored origin has no effect.
     */
    public static void end() {
        scale = 1;
    }

    public static float scale() {
        return scale;
    }

    /**
     * Scales one coordinate of a particle position (axis 0 = x, 1 = y, otherwise z) about the
     * point given to {@link #begin}.
     */
    public static double position(double coordinate, int axis) {
        double origin = axis == 0 ? x : axis == 1 ? y : z;
        // Example: origin 10, coordinate 12, scale 0.5 gives 11, halving the distance from the
        // origin.
        return scale == 1 ? coordinate : origin + (coordinate - origin) * scale;
    }

    /** Scales a particle's velocity to match {@link #position}. */
    public static double speed(double component) {
        return component * scale;
    }
}
