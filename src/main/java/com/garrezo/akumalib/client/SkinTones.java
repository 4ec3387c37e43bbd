package com.garrezo.akumalib.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** Reads skin tone and hair colours from skin images and recolours them. */
public final class SkinTones {

    private SkinTones() {
    }

    /**
     * Tints the skin into a 256 by 256 image with the colour. The overlay's red channel says how strongly each pixel is tinted and its green how much of the {@code tone} colour is mixed in; with {@code images}, the tint is further scaled by how much each pixel reads as skin. Returns 65536 pixels.
     */
    public static int[] tint(int[] clean, int cleanSize, int colour, @Nullable int[] overlay, int overlayWidth, int overlayHeight, int tone, boolean images) {
        return tint(clean, cleanSize, colour, overlay, overlayWidth, overlayHeight, tone, images, false);
    }

    /**
     * {@link #tint}, where {@code thin} doubles how much of the {@code tone} colour is mixed in and lets the skin share scale that mix as well.
     */
    public static int[] tint(int[] clean, int cleanSize, int colour, @Nullable int[] overlay, int overlayWidth, int overlayHeight, int tone, boolean images, boolean thin) {
        SkinLook look = SkinLook.of(clean, cleanSize);
        int skinTone = look.tone();
        double skinLuma = skinTone < 0 ? 255 : luma(skinTone);
        // Darker skins get a narrower skin match. A skin luma of 70 gives 0.5, and 140 or more
        // gives 1. With no tone found, skinLuma is 255, so strong is 1.
        double strong = Math.max(0.5, Math.min(1, skinLuma / 140));
        double[] tint = {linear(colour >> 16 & 0xFF), linear(colour >> 8 & 0xFF), linear(colour & 0xFF)};
        int[] ink = {tone >> 16 & 0xFF, tone >> 8 & 0xFF, tone & 0xFF};
        int[] pixels = new int[TINT_SIZE * TINT_SIZE];
        double dilute = thin ? 0.9 : 0.45;
        Map<Integer, Float> bodies = new HashMap<>();
        Map<Integer, Float> hats = new HashMap<>();
        for (int y = 0; y < TINT_SIZE; y++) {
            for (int x = 0; x < TINT_SIZE; x++) {
                // Nearest-neighbour sampling: each of the 256 by 256 output pixels reads the
                // source pixel at the same fraction of the way across. This assumes clean holds
                // cleanSize * cleanSize pixels.
                int argb = clean[y * cleanSize / TINT_SIZE * cleanSize + x * cleanSize / TINT_SIZE];
                int alpha = argb >>> 24;
                if (alpha == 0) {
                    continue;
                }
                double reshade = 1;
                double quiet = 0;
                if (overlay != null) {
                    int shape = overlay[y * overlayHeight / TINT_SIZE * overlayWidth + x * overlayWidth / TINT_SIZE];
                    reshade = (shape >> 16 & 0xFF) / 255.0;
                    quiet = (shape >> 8 & 0xFF) / 255.0;
                }
                if (images) {
                    // Maps the 256 grid back onto 64-wide skin coordinates, 4 output pixels per
                    // skin pixel.
                    boolean hat = SkinLook.clothes(x * 64 / TINT_SIZE, y * 64 / TINT_SIZE);
                    // share depends on the layer, so results are cached per RGB value in separate
                    // maps for overlay and base pixels. Each distinct colour is scored once per
                    // layer.
                    float part = (hat ? hats : bodies).computeIfAbsent(argb & 0xFFFFFF, i -> look.share(i, strong, hat));
                    reshade *= part;
                    if (thin) {
                        quiet *= part;
                    }
                }
                // The pixel's brightness relative to the skin tone, clamped to 0..4 and put on a
                // 0..512 scale. A pixel exactly as bright as the tone lands on 128, which is
                // MID_GREY's input.
                double shade = Math.max(0, Math.min(4, luma(argb) / Math.max(skinLuma, 1))) * 128;
                double shadeLinear = linear(shade);
                int out = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    // Red is at shift 16, so index 2 - 16 / 8 = 0. Dividing by MID_GREY makes a
                    // pixel as bright as the skin tone come out as the tint colour itself, because
                    // linear(128) / MID_GREY = 1. Brighter or darker pixels scale that colour in
                    // linear light. With reshade 0 the original channel is kept.
                    double channel = (argb >> shift & 0xFF) * (1 - reshade) + srgb(tint[2 - shift / 8] * shadeLinear / MID_GREY) * reshade;
                    // Blends toward the ink colour by dilute * quiet, at most 0.45, or 0.9 when
                    // thin. The result is rounded half up and clamped to 0..255, since the shade
                    // factor can push the linear value past 1.
                    out |= Math.max(0, Math.min(255, (int) Math.floor(channel * (1 - dilute * quiet) + ink[2 - shift / 8] * dilute * quiet + 0.5))) << shift;
                }
                pixels[y * TINT_SIZE + x] = alpha << 24 | out;
            }
        }
        return pixels;
    }

    /**
     * A static field, set when the class initialises, before any call to tint can read it.
     */
    private static final double MID_GREY = linear(128);

    /** The skin's own tone, or -1 if none is found. */
    public static int skinTone(int[] pixels, int size) {
        return SkinLook.of(pixels, size).tone();
    }

    /** Where hair is painted on a 64-wide skin: the top, back and upper sides of the head, on the first layer and on the overlay. */
    private static final int[] HAIR_ON_THE_HEAD = {8, 0, 8, 8, 24, 8, 8, 8, 0, 8, 8, 4, 16, 8, 8, 4};
    private static final int[] HAIR_ON_THE_OVERLAY = {40, 0, 8, 8, 56, 8, 8, 8, 32, 8, 8, 4, 48, 8, 8, 4};

    /** The hair colour the skin paints, or -1 if it paints none on its head or is smaller than 64 wide. */
    public static int hairColour(int[] pixels, int size, int tint) {
        // When tint differs from size, the pixels are copied to exactly size * size. A shorter
        // array is padded with transparent zeros.
        return size < 64 ? -1 : readHair(tint == size ? pixels : Arrays.copyOf(pixels, size * size), size)[0];
    }

    /**
     * The hair colour, or else the main colour of the brows and jaw that is not skin if it shows at least three times, or else the skin tone; -1 for skins smaller than 64 wide.
     */
    public static int hairOrFaceColour(int[] pixels, int size, int tint) {
        if (size < 64) {
            return -1;
        }
        int[] filled = tint == size ? pixels : Arrays.copyOf(pixels, size * size);
        int hair = readHair(filled, size)[0];
        if (hair >= 0) {
            return hair;
        }
        SkinLook look = SkinLook.of(filled, size);
        int[] parts = notSkin(concat(brows(filled, size), seen(filled, size, JAW)), look);
        int face = mainColour(parts, look.tone());
        return face >= 0 && count(parts, face) >= 3 ? face : look.tone();
    }

    /** The lower back and sides of the head from row 11, the same from row 12, and the lower sides of the head. */
    private static final int[] NAPE = {24, 11, 8, 5, 0, 11, 8, 5, 16, 11, 8, 5}, LOW_NAPE = {24, 12, 8, 4, 0, 12, 8, 4, 16, 12, 8, 4}, JAW = {0, 13, 8, 3, 16, 13, 8, 3};

    /** The hair colour and the colour of a hat over it, -1 for each that is not found. */
    private static int[] readHair(int[] filled, int size) {
        SkinLook look = SkinLook.of(filled, size);
        int tone = look.tone();
        int hair = mainColour(pixels(filled, size, HAIR_ON_THE_HEAD), tone);
        if (hair < 0) {
            hair = mainColour(pixels(filled, size, HAIR_ON_THE_OVERLAY), tone);
        }
        if (hair < 0) {
            return new int[]{-1, -1};
        }
        // Try the base layer first, then with the overlay
        int[] reading = hatOnHair(filled, size, look, false);
        if (reading == null) {
            reading = hatOnHair(filled, size, look, true);
        }
        return reading != null ? reading : new int[]{hair, -1};
    }

    /**
     * Looks for a hat painted over the hair: a colour covering most of the top of the head, with a different colour showing below it on the nape. Returns the hair colour and the hat's, or null if no hat is found.
     */
    @Nullable
    private static int[] hatOnHair(int[] filled, int size, SkinLook look, boolean section) {
        int tone = look.tone();
        int[] top = seen(filled, size, new int[]{8, 0, 8, 8}, section);
        int main = mainColour(top, tone);
        int[] shallow = seen(filled, size, NAPE, section);
        int[] neck = notSkin(shallow, look);
        // A hat needs a colour on at least half of the top of the head, and that colour must not
        // be skin. The hair is then the main non-skin colour on the nape once pixels near the hat
        // are removed.
        int under = main >= 0 && count(top, main) * 2 >= top.length && notSkin(new int[]{main}, look).length != 0 ? mainColour(without(neck, main), tone) : -1;
        int[] deep = notSkin(seen(filled, size, LOW_NAPE, section), look);
        // Counts low-nape pixels that match the hat or shade from it. If more than a tenth do, the
        // hat reaches down the back and no separate hair shows.
        long shaded = Arrays.stream(deep).filter(pixel -> near(pixel, main) || SkinLook.shade(pixel & 0xFFFFFF, main) < 30).count();
        // Rejects the reading if the two colours share a hue within 30 degrees, or if the hair
        // colour fills more than a tenth of the top. It is also rejected if the hair shows on
        // fewer than 6 nape pixels, or on fewer than 3 at the back of the head alone.
        if (under < 0 || shaded * 10 > deep.length || sameHue(main, under) || count(top, under) * 10 > top.length || count(neck, under) < 6 || count(seen(filled, size, new int[]{24, 11, 8, 5}, section), under) < 3) {
            return null;
        }
        return new int[]{under, main};
    }

    private static int[] seen(int[] pixels, int size, int[] patches) {
        return seen(pixels, size, patches, true);
    }

    /**
     * The opaque pixels of the patches of a 64-wide skin, taking the overlay's pixel instead where it has one and {@code overlays} is set.
     */
    private static int[] seen(int[] pixels, int size, int[] patches, boolean overlays) {
        int scale = size / 64;
        // The buffer holds 256 pixels, so the patches passed in must cover at most 256 points in
        // total.
        int[] out = new int[256];
        int n = 0;
        for (int p = 0; p < patches.length; p += 4) {
            for (int x = patches[p]; x < patches[p] + patches[p + 2]; x++) {
                for (int y = patches[p + 1]; y < patches[p + 1] + patches[p + 3]; y++) {
                    // A skin's overlay sits 32 columns to the right of its base layer on the same
                    // rows. A transparent overlay pixel falls through to the base.
                    int base = overlays ? pixels[(y * scale) * size + (x + 32) * scale] : 0;
                    int covered = base >>> 24 != 0 ? base : pixels[(y * scale) * size + x * scale];
                    if (covered >>> 24 != 0) {
                        out[n++] = covered;
                    }
                }
            }
        }
        return Arrays.copyOf(out, n);
    }

    /** For each line of the front of the face, the pixel just before the first bright grey one, unless that is bright grey too. */
    private static int[] brows(int[] pixels, int size) {
        int[] forehead = seen(pixels, size, new int[]{8, 8, 8, 8});
        // Fewer than 64 pixels means part of the face front is transparent. The index arithmetic
        // below needs all 64.
        if (forehead.length < 64) {
            return new int[0];
        }
        int[] out = new int[8];
        int n = 0;
        for (int y = 0; y < 8; y++) {
            // Starts at 1 so there is always a pixel to the left. The last column is never tested.
            for (int x = 1; x < 7; x++) {
                int pixel = forehead[y * 8 + x];
                if (luma(pixel) > 200 && SkinLook.chroma(pixel) < 40) {
                    int side = forehead[y * 8 + x - 1];
                    if (luma(side) <= 200 || SkinLook.chroma(side) >= 40) {
                        out[n++] = side;
                    }
                    break;
                }
            }
        }
        return Arrays.copyOf(out, n);
    }

    /** Whether two colours, both with some chroma, lie within 30 degrees of hue. */
    private static boolean sameHue(int a, int b) {
        if (SkinLook.chroma(a) < 12 || SkinLook.chroma(b) < 12) {
            return false;
        }
        double apart = Math.abs(hue(a) - hue(b));
        return Math.min(apart, 360 - apart) < 30;
    }

    private static double hue(int argb) {
        double r = argb >> 16 & 0xFF;
        double g = argb >> 8 & 0xFF;
        double b = argb & 0xFF;
        double max = Math.max(r, Math.max(g, b));
        double delta = max - Math.min(r, Math.min(g, b));
        // Standard hexagonal hue: sector offsets of 0, 2 and 4 for a maximum in red, green or
        // blue, then times 60 degrees. Greys get hue 0, but sameHue has already excluded them by
        // chroma.
        double hue = delta == 0 ? 0 : max == r ? (g - b) / delta : max == g ? 2 + (b - r) / delta : 4 + (r - g) / delta;
        return (hue * 60 + 360) % 360;
    }

    private static int[] concat(int[] a, int[] b) {
        int[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The pixels at least 12 away from every skin sample. */
    private static int[] notSkin(int[] pixels, SkinLook look) {
        return Arrays.stream(pixels).filter(pixel -> SkinLook.closest(pixel, look.samples()) >= 12).toArray();
    }

    private static int[] without(int[] pixels, int colour) {
        return Arrays.stream(pixels).filter(pixel -> !near(pixel, colour)).toArray();
    }

    /** How many of the pixels are near the colour. */
    private static int count(int[] pixels, int colour) {
        int n = 0;
        for (int pixel : pixels) {
            n += near(pixel, colour) ? 1 : 0;
        }
        return n;
    }

    /**
     * Recolours the hair on the head rows of a 256-wide image to the colour, keeping some of its shading; skin-toned and hat-coloured pixels are left alone.
     */
    public static void dyeHair(int[] pixels, int[] clean, int size, int colour) {
        int[] hair = readHair(clean, size);
        int hairColour = hair[0];
        if (hairColour < 0) {
            return;
        }
        int tone = skinTone(clean, size);
        double base = Math.max(1, luma(hairColour));
        // 64 rows of the 256-wide image are the top 16 rows of the skin, where the head is.
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < TINT_SIZE; x++) {
                int argb = clean[y * size / TINT_SIZE * size + x * size / TINT_SIZE];
                if (argb >>> 24 == 0) {
                    continue;
                }
                // Skin-toned and hat-coloured pixels are skipped before the hair test, so they
                // keep their colour even inside the hair area.
                if (tone >= 0 && near(argb, tone)) {
                    continue;
                }
                if (hair[1] >= 0 && near(argb, hair[1])) {
                    continue;
                }
                if (near(argb, hairColour) || hairArea(x * 64 / TINT_SIZE, y * 64 / TINT_SIZE)) {
                    // Keeps shading between 75 and 100 percent of the new colour. Pixels as bright
                    // as the hair, or brighter, take it fully.
                    double shading = 0.75 + 0.25 * Math.min(1, luma(argb) / base);
                    int out = 0;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        out |= (int) Math.floor((colour >> shift & 0xFF) * shading + 0.5) << shift;
                    }
                    pixels[y * TINT_SIZE + x] = (argb & 0xFF000000) | out;
                }
            }
        }
    }

    /** Whether a point of a 64-wide skin lies where hair is painted, or in the top two rows of the face on either layer. */
    private static boolean hairArea(int x, int y) {
        // The top two rows of the face front, on the base layer and on the overlay.
        if (y >= 8 && y < 10 && ((x >= 8 && x < 16) || (x >= 40 && x < 48))) {
            return true;
        }
        for (int[] patch : new int[][]{HAIR_ON_THE_HEAD, HAIR_ON_THE_OVERLAY}) {
            for (int p = 0; p < patch.length; p += 4) {
                if (x >= patch[p] && x < patch[p] + patch[p + 2] && y >= patch[p + 1] && y < patch[p + 1] + patch[p + 3]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The colour with the most pixels near it, other than those near the avoided one, averaged over those pixels; -1 for none. */
    private static int mainColour(int[] pixels, int avoid) {
        int best = -1;
        int bestCount = 0;
        for (int pixel : pixels) {
            if (avoid >= 0 && near(pixel, avoid)) {
                continue;
            }
            int colour = pixel & 0xFFFFFF;
            int count = 0;
            for (int other : pixels) {
                count += near(other, colour) ? 1 : 0;
            }
            // Ties go to the lower RGB value, so the result does not depend on pixel order.
            if (count > bestCount || (count == bestCount && colour < best)) {
                best = colour;
                bestCount = count;
            }
        }
        if (best < 0) {
            return -1;
        }
        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            if (near(pixel, best)) {
                red += pixel >> 16 & 0xFF;
                green += pixel >> 8 & 0xFF;
                blue += pixel & 0xFF;
            }
        }
        // bestCount is at least 1 here, since the chosen pixel is near itself.
        return (int) (red / bestCount) << 16 | (int) (green / bestCount) << 8 | (int) (blue / bestCount);
    }

    /**
     * A reading of the skin: its tone, the colours taken as its skin shading, and the hair pixels, left empty when they look too much like skin.
     */
    private record SkinLook(int tone, int[] samples, int[] hair) {

        /** Patches where skin tends to show on a 64-wide skin: the lower face, the middle of the face, the lower sides of the head, and parts of the limbs. */
        private static final int[][] WHERE_SKIN_IS = {{9, 14, 6, 1, 8, 15, 8, 1}, {8, 11, 8, 3}, {0, 13, 8, 3, 16, 13, 8, 3}, {48, 16, 2, 4, 40, 48, 2, 4, 44, 29, 3, 3, 36, 61, 3, 3}};

        /** How much each patch counts toward the tone. */
        private static final float[] WORTH = {2, 1.5f, 1, 1.6f};

        /** Where the hair shows on a 64-wide skin: the top and back of the head, on both layers. */
        private static final int[] WHERE_HAIR_IS = {8, 0, 8, 8, 24, 8, 8, 6, 40, 0, 8, 8, 56, 8, 8, 6};

        /** Reads the tone as the pixel best shared, or shaded from, across the skin patches, then collects the colours that shade it. */
        static SkinLook of(int[] pixels, int size) {
            int[][] patches = new int[WHERE_SKIN_IS.length][];
            for (int i = 0; i < patches.length; i++) {
                patches[i] = pixels(pixels, size, WHERE_SKIN_IS[i]);
            }
            int[] hatless = pixels(pixels, size, WHERE_HAIR_IS);
            int tone = -1;
            float best = -1;
            for (int[] patch : patches) {
                for (int candidate : patch) {
                    float score = 0;
                    for (int i = 0; i < patches.length; i++) {
                        if (patches[i].length > 0) {
                            float shared = 0;
                            for (int pixel : patches[i]) {
                                // A candidate earns 1 for each exactly near pixel and 0.5 for each
                                // darker shade of it. Each patch's share is divided by the patch
                                // size, so large patches do not dominate, then weighted by WORTH.
                                shared += near(candidate, pixel) ? 1 : shadeOf(pixel, candidate) ? 0.5f : 0;
                            }
                            score += WORTH[i] * shared / patches[i].length;
                        }
                    }
                    // Darker candidates score lower
                    score *= 0.7f + 0.3f * (float) Math.min(1, luma(candidate) / 140);
                    // Near-grey colours are unlikely skin
                    if (SkinLook.chroma(candidate) < 16) {
                        score *= 0.5f;
                    }
                    // A colour covering much of the hair area is likely hair
                    if (count(hatless, candidate) * 4 > hatless.length) {
                        score *= 0.4f;
                    }
                    if (score > best) {
                        best = score;
                        tone = candidate;
                    }
                }
            }
            // Only reached when every skin patch is fully transparent.
            if (tone == -1) {
                return new SkinLook(-1, new int[0], new int[0]);
            }
            Map<Integer, Integer> read = new HashMap<>();
            for (int[] patch : patches) {
                for (int pixel : patch) {
                    if (near(tone, pixel)) {
                        read.merge(pixel & 0xFFFFFF, 1, Integer::sum);
                    }
                }
            }
            int colour = -1;
            int count = 0;
            for (Map.Entry<Integer, Integer> entry : read.entrySet()) {
                // Takes the most frequent exact colour among the pixels near the best candidate,
                // with ties going to the lower value. So the tone is a real pixel, not an average.
                if (entry.getValue() > count || (entry.getValue() == count && entry.getKey() < colour)) {
                    colour = entry.getKey();
                    count = entry.getValue();
                }
            }
            // The skin margin scales like strong in tint: luma 140 or more gives 20, and luma 70
            // or less gives 10.
            float margin = (float) (20 * Math.max(0.5, Math.min(1, luma(colour) / 140)));
            int hair = 0;
            for (int pixel : hatless) {
                hair += closest(pixel, patches[0]) < margin || closest(pixel, patches[3]) < margin ? 1 : 0;
            }
            // If more than half of the hair area lies within the margin of face or limb skin, the
            // hair is treated as skin-coloured. It is then dropped, so it neither blocks skin
            // samples nor zeroes share.
            int[] hairPixels = hair * 2 > hatless.length ? new int[0] : hatless;
            Set<Integer> skin = new HashSet<>();
            skin.add(colour);
            for (int[] patch : patches) {
                for (int pixel : patch) {
                    // Only colours shading from the tone by less than 32, and not found in the
                    // hair area, become skin samples.
                    if (shade(pixel & 0xFFFFFF, colour) < 32 && !contains(hairPixels, pixel)) {
                        skin.add(pixel & 0xFFFFFF);
                    }
                }
            }
            return new SkinLook(colour, skin.stream().mapToInt(Integer::intValue).toArray(), hairPixels);
        }

        /** Whether a point of a 64-wide skin lies on the overlay layer. */
        static boolean clothes(int x, int y) {
            // Rows 0-15: right half is the head overlay. Rows 16-31: none of it. Rows
            // 32-47: all of it. Rows 48-63: left of column 16 and from column 48.
            return y < 16 ? x >= 32 : y < 32 ? false : y < 48 ? true : x < 16 || x >= 48;
        }

        /** Whether a skin pixel is a somewhat darker shade of the tone. */
        private static boolean shadeOf(int skinPixel, int tone) {
            // Darker than the tone but keeping over 60 percent of its luma, with the same colour
            // balance.
            return luma(skinPixel) < luma(tone) && luma(skinPixel) > 0.6 * luma(tone) && shade(skinPixel & 0xFFFFFF, tone & 0xFFFFFF) < 30;
        }

        /**
         * How far the pixel is from the tone scaled to the pixel's brightness, weighted more for less saturated tones; {@link Float#MAX_VALUE} when the brightness ratio is outside 0.45 to 1.2.
         */
        private static float shade(int skinPixel, int tone) {
            // Tone luma is floored at 1 to avoid dividing by zero on black.
            double ratio = luma(skinPixel) / Math.max(luma(tone), 1);
            if (ratio < 0.45 || ratio > 1.2) {
                return Float.MAX_VALUE;
            }
            double variety = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                double d = (skinPixel >> shift & 0xFF) - ratio * (tone >> shift & 0xFF);
                variety += d * d;
            }
            // The weight runs from 1.5 for tones with chroma 40 or more up to 3 for grey tones.
            // Hue drift counts for more where the tone has little colour.
            return (float) (Math.sqrt(variety) * (1.5 + Math.max(0, 40 - chroma(tone)) / 40.0 * 1.5));
        }

        private static int chroma(int argb) {
            return Math.max(argb >> 16 & 0xFF, Math.max(argb >> 8 & 0xFF, argb & 0xFF)) - Math.min(argb >> 16 & 0xFF, Math.min(argb >> 8 & 0xFF, argb & 0xFF));
        }

        /** The distance to the nearest of the colours, {@link Float#MAX_VALUE} for none. */
        private static float closest(int pixel, int[] colours) {
            float best = Float.MAX_VALUE;
            for (int colour : colours) {
                best = Math.min(best, distance(pixel, colour));
            }
            return best;
        }

        private static boolean contains(int[] pixels, int colour) {
            for (int pixel : pixels) {
                if ((pixel & 0xFFFFFF) == (colour & 0xFFFFFF)) {
                    return true;
                }
            }
            return false;
        }

        /** How much a pixel reads as skin, from 0 to 1; overlay pixels use a tighter range. */
        float share(int skinPixel, double strong, boolean hat) {
            if (tone < 0) {
                return 0;
            }
            float inSkin = closest(skinPixel, samples);
            // A pixel at least twice as close to a hair colour as to any skin sample is hair.
            if (2 * closest(skinPixel, hair) < inSkin) {
                return 0;
            }
            // Too little chroma for its brightness compared with the tone
            if (chroma(skinPixel) * 1.5 < chroma(tone) * luma(skinPixel) / Math.max(luma(tone), 1)) {
                return 0;
            }
            // Example with strong 1: a base pixel 20 from skin gives (50 - 20) / 30 = 1, and one
            // 35 away gives 0.5. An overlay pixel 21 away gives (30 - 21) / 18 = 0.5. Only the
            // base layer also accepts a match by shade.
            return hat ? Math.max(0, Math.min(1, ((float) (30 * strong) - inSkin) / (float) (18 * strong))) : Math.max(0, Math.min(1, ((float) (50 * strong) - Math.min(inSkin, shade(skinPixel, tone))) / (float) (30 * strong)));
        }
    }

    private static int[] pixels(int[] pixels, int size, int[] patches) {
        int scale = size / 64;
        int[] out = new int[256];
        int n = 0;
        for (int p = 0; p < patches.length; p += 4) {
            for (int x = patches[p]; x < patches[p] + patches[p + 2]; x++) {
                for (int y = patches[p + 1]; y < patches[p + 1] + patches[p + 3]; y++) {
                    int argb = pixels[(y * scale) * size + x * scale];
                    if (argb >>> 24 != 0) {
                        out[n++] = argb;
                    }
                }
            }
        }
        return Arrays.copyOf(out, n);
    }

    private static boolean near(int a, int b) {
        int sum = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int d = (a >> shift & 0xFF) - (b >> shift & 0xFF);
            sum += d * d;
        }
        // Euclidean RGB distance under 30. Alpha is ignored.
        return sum < 30 * 30;
    }

    private static float distance(int a, int b) {
        int sum = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int d = (a >> shift & 0xFF) - (b >> shift & 0xFF);
            sum += d * d;
        }
        return (float) Math.sqrt(sum);
    }

    /**
     * Rec. 601 luma.
     */
    private static double luma(int argb) {
        return 0.299 * (argb >> 16 & 0xFF) + 0.587 * (argb >> 8 & 0xFF) + 0.114 * (argb & 0xFF);
    }

    /**
     * Linear light from an sRGB channel value.
     */
    private static double linear(double c) {
        double n = c / 255;
        return n <= 0.04045 ? n / 12.92 : Math.pow((n + 0.055) / 1.055, 2.4);
    }

    private static double srgb(double c) {
        double n = Math.max(0, Math.min(1, c));
        return 255 * (n <= 0.0031308 ? n * 12.92 : 1.055 * Math.pow(n, 1 / 2.4) - 0.055);
    }

    static final int TINT_SIZE = 256;
}
