// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: the math helpers the callers use, with real math.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** sin(float) */
    /** ceillog2(value): the smallest n with 2^n >= value */
    public static int m_14163_(int value) {
        return value <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1);
    }

    /**
     * Exact Math.sin here and Math.cos below, whereas Minecraft reads both from a 65536-entry
     * table, so results can differ slightly.
     */
    public static float m_14031_(float a) {
        return (float) Math.sin(a);
    }

    /** cos(float) */
    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    /** sqrt(float) */
    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    /** floor(double) */
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    /** positiveCeilDiv */
    public static int m_184652_(int a, int b) {
        return -Math.floorDiv(-a, b);
    }

    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** lerp(delta, start, end) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** atan2(y, x) */
    public static double m_14136_(double y, double x) {
        // Exact Math.atan2, whereas Minecraft's atan2 is its own table-based approximation.
        return Math.atan2(y, x);
    }

    /** wrapDegrees(float): into [-180, 180) */
    /** rotLerp: the shorter way between two angles in degrees */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** hsvToRgb(hue, saturation, value): packed 0xRRGGBB */
    public static int m_14169_(float hue, float saturation, float value) {
        // Hue outside [0, 1) wraps here, whereas Minecraft takes hue*6 minus the wrapped sector as
        // the fraction and throws on a negative sector.
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (sector < 0 ? sector + 6 : sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return m_14045_((int) (r * 255.0F), 0, 255) << 16 | m_14045_((int) (g * 255.0F), 0, 255) << 8 | m_14045_((int) (b * 255.0F), 0, 255);
    }

    /** nextInt(random, min, max): inclusive on both ends */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }

    /** nextDouble(random, min, max) */
    public static double m_216263_(RandomSource random, double min, double max) {
        return min >= max ? min : random.m_188500_() * (max - min) + min;
    }
    /** lerp(delta, start, end) */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** ceil(double) */
    public static int m_14165_(double v) {
        return (int) Math.ceil(v);
    }

    /** ceil(float) */
    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }
}
