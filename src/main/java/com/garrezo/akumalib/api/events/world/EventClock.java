package com.garrezo.akumalib.api.events.world;

import net.minecraft.util.RandomSource;

/**
 * Convertisseur de durees en tics de monde (20 par seconde, 24000 par jour).
 */
public final class EventClock {

    /** Un jour de Minecraft, en tics. */
    public static final long DAY = 24000L;

    /** Une heure de Minecraft : 1000 tics. */
    public static final long HOUR = 1000L;

    private EventClock() {
    }

    /** Un tirage en tics, de {@code minimum} unites de {@code unit} jusqu'a {@code maximum} exclu. */
    public static long between(RandomSource random, int minimum, int maximum, long unit) {
        // If maximum is below minimum the draw gives exactly minimum units, instead of going
        // backwards.
        int max = Math.max(minimum, maximum);
        // The draw is in [0, 1), so days(random, 2, 5) gives a value from 48000 up to, but not
        // including, 120000.
        return minimum * unit + (long) (random.m_188500_() * (max - minimum) * unit);
    }

    /** Un tirage en tics, de {@code minimum} a {@code maximum} jours. */
    public static long days(RandomSource random, int minimum, int maximum) {
        return between(random, minimum, maximum, DAY);
    }

    public static long hours(int hours) {
        // Integer times long, so the product cannot overflow int.
        return hours * HOUR;
    }
}
