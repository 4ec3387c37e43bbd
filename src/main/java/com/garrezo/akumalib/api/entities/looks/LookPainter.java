package com.garrezo.akumalib.api.entities.looks;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

/**
 * Paints a look into one texture: every slot's channel images layered in order, slot
 * by slot. Transparent pixels stay transparent.
 */
public final class LookPainter {

    private static final float DARK = 150.0F;

    private LookPainter() {
    }

    /**
     * The 128x128 ARGB texture for a look, painted from each referenced image's pixels
     * (ARGB). Images the function returns null for, or of the wrong size, are skipped.
     * For a child the hat layer is merged into the head.
     */
    public static int[] paint(Look look, Function<ResourceLocation, int[]> images) {
        int[] texture = new int[SIZE * SIZE];
        for (int slot = 0; slot < look.set().slots.size(); slot++) {
            LookSet.Part part = look.partAt(slot);
            // Empty slots and NONE parts add nothing.
            if (part == null || part.id() == null) {
                continue;
            }
            for (String channel : part.channels()) {
                int[] pixels = images.apply(part.image(channel));
                if (pixels == null || pixels.length != SIZE * SIZE) {
                    continue;
                }
                // Tinted with the look's channel colour, or in the image's own colours when it has none.
                lay(texture, pixels, colour(look, channel));
            }
        }
        if (look.child()) {
            // Runs after all layers, so the hat area's finished contents move to the head.
            hatOnHead(texture);
        }
        return texture;
    }

    static int colour(Look look, String channel) {
        int colour = look.colour(channel);
        // Brows without a colour of their own follow the hair colour.
        if (colour < 0 && BROWS.equals(channel)) {
            int hair = look.colour("hair");
            // A set with no hair channel leaves brows in the image's own colours.
            return hair < 0 ? -1 : brows(hair);
        }
        return colour;
    }

    /**
     * The brow colour for a hair colour: hair of middling brightness that is greyish or
     * red-dominant with a hue between 5 and 50 degrees is darkened; any other hair is
     * used as it is.
     */
    public static int brows(int hair) {
        int r = hair >> 16 & 0xFF;
        int g = hair >> 8 & 0xFF;
        int b = hair & 0xFF;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float luma = 0.299f * r + 0.587f * g + 0.114f * b;
        float saturation = max == 0 ? 0f : (max - min) / (float) max;
        // Only a red-dominant hue is measured; anything else counts as outside the band.
        float hue = max == min ? 0f : max == r ? 60f * (g - b) / (max - min) : -1f;
        // For example, 0x583C28 (luma 66) is too dark and stays as it is; a mid grey 0x969492 is
        // darkened to 62%, about 0x5D5C5A.
        if ((saturation < 0.15f || (hue >= 5f && hue <= 50f)) && !(luma < 75f) && !(luma > 200f)) {
            return rgb(r * 0.62f, g * 0.62f, b * 0.62f);
        }
        return hair;
    }

    public static final int SIZE = 128;

    /**
     * The brows channel, which falls back to a colour derived from the hair.
     */
    public static final String BROWS = "brows";

    /**
     * Lays one channel image over the texture: each pixel tinted along a ramp of
     * {@code colour} by the image's red level, or in the image's own colour when
     * {@code colour} is negative. Partly transparent pixels are blended over.
     */
    static void lay(int[] dst, int[] src, int colour) {
        for (int p = 0; p < dst.length; p++) {
            int mask = src[p] >>> 24;
            if (mask == 0) {
                continue;
            }
            int paint = colour < 0 ? src[p] & 0xFFFFFF : ramp(colour, src[p] >> 16 & 0xFF);
            // Fully opaque pixels replace what lies below; partly transparent ones blend over it.
            dst[p] = mask == 255 ? 0xFF000000 | paint : over(dst[p], paint, mask);
        }
    }

    /**
     * Shades {@code colour} by a level: 128 is the colour itself, lower darkens toward
     * black (faster for dark colours), higher blends up to halfway toward white.
     */
    public static int ramp(int colour, int level) {
        int r = colour >> 16 & 0xFF;
        int g = colour >> 8 & 0xFF;
        int b = colour & 0xFF;
        if (level <= 128) {
            float cloud = 0.299f * r + 0.587f * g + 0.114f * b;
            // For example, level 64 keeps a light colour at 0.5 but a dark one (luma under 150) at
            // 0.1; levels under about 57 turn dark colours black.
            float factor = 1f - (1f - level / 128f) * (cloud < DARK ? 1.8f : 1f);
            factor = Math.max(0f, factor);
            return rgb(r * factor, g * factor, b * factor);
        }
        // Level 255 gives t = 0.5, halfway to white.
        float t = (level - 128) / 127f * 0.5f;
        return rgb(r + (255 - r) * t, g + (255 - g) * t, b + (255 - b) * t);
    }

    /**
     * Moves the hat area (x 64-127 of the top 32 rows) onto the head area beside it,
     * blending partly transparent pixels, and clears the hat area.
     */
    static void hatOnHead(int[] texture) {
        for (int y = 0; y < 32; y++) {
            for (int x = 64; x < 128; x++) {
                int mask = texture[y * SIZE + x] >>> 24;
                if (mask > 0) {
                    // The head pixel is the one 64 columns to the left on the same row.
                    int i = y * SIZE + x - 64;
                    texture[i] = mask == 255 ? texture[y * SIZE + x] : over(texture[i], texture[y * SIZE + x] & 0xFFFFFF, mask);
                }
                texture[y * SIZE + x] = 0;
            }
        }
    }

    private static int over(int dst, int src, int mask) {
        // Blends src over dst at the given alpha, compositing the two alphas.
        int a = dst >>> 24;
        float f = mask / 255f;
        float d = a / 255f * (1 - f);
        float out = f + d;
        int r = Math.round(((src >> 16 & 0xFF) * f + (dst >> 16 & 0xFF) * d) / out);
        int g = Math.round(((src >> 8 & 0xFF) * f + (dst >> 8 & 0xFF) * d) / out);
        int b = Math.round(((src & 0xFF) * f + (dst & 0xFF) * d) / out);
        // A result drawn on a transparent pixel keeps the source alpha and colour.
        return Math.round(out * 255) << 24 | r << 16 | g << 8 | b;
    }

    private static int rgb(float r, float g, float b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
