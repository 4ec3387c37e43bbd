package com.garrezo.akumalib.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.lwjgl.opengl.GL11;

/**
 * Recolours and tints entity skins, and reads colours out of them.
 */
public final class RecolouredSkins {

    /** Cache of generated textures, one map per key. */
    private static final Map<String, Map<ResourceLocation, ResourceLocation>> DONE = new HashMap<>();

    /** The hair region's mean colour, per skin. */
    private static final Map<ResourceLocation, Integer> HAIR = new HashMap<>();
    /**
     * These hold a negative reading as a cached "not found", which is answered with the caller's
     * fallback.
     */
    private static final Map<ResourceLocation, Integer> HAIR_COLOUR = new HashMap<>();
    private static final Map<ResourceLocation, Integer> SKIN_COLOUR = new HashMap<>();
    /**
     * Cached per skin, never per key, so each reading is computed at most once per skin.
     */
    private static final Map<ResourceLocation, Integer> HAIR_OR_FACE = new HashMap<>();

    /** Tinted skins, per key and skin. */
    private static final Map<String, ResourceLocation> TINTED = new HashMap<>();

    /** Skins that cannot be tinted are not retried. */
    private static final Set<String> UNTINTABLE = new HashSet<>();

    /** Mask images, cached once loaded. */
    private static final Map<ResourceLocation, NativeImage> MASKS = new HashMap<>();

    /** Side length of an uploaded tinted skin. */
    private static final int TINT_SIZE = 256;

    /** Remaps each pixel's RGB; alpha is left alone. */
    @FunctionalInterface
    public interface Matter {
        int colour(int red, int green, int blue);
    }

    /**
     * How to tint a skin: the colour, an optional mask with its line colour, whether only
     * the skin is tinted, a hair colour to dye ({@code -1} for none) and whether the lines
     * are drawn on the skin.
     */
    public record SkinTint(int rgb, @Nullable ResourceLocation mask, int line,
                           boolean skinOnly, int hair, boolean linesOnSkin) {

        public SkinTint(int rgb, @Nullable ResourceLocation mask, int line,
                        boolean skinOnly, int hair) {
            this(rgb, mask, line, skinOnly, hair, false);
        }

        public SkinTint(int rgb, @Nullable ResourceLocation mask, int line,
                        boolean skinOnly) {
            this(rgb, mask, line, skinOnly, -1);
        }

        /** A plain skin tint. */
        public static SkinTint skin(int rgb) {
            return new SkinTint(rgb, null, 0, true);
        }

        /** A skin tint with a mask whose lines are drawn on the skin. */
        public static SkinTint spotted(int rgb, ResourceLocation mask, int line) {
            return new SkinTint(rgb, mask, line, true, -1, true);
        }

        /** Tints the skin and dyes the hair. */
        public static SkinTint skinAndHair(int skin, int hair) {
            return new SkinTint(skin, null, 0, true, hair);
        }
    }

    @FunctionalInterface
    private interface SkinReading {
        int read(int[] argb, int width, int height);
    }

    private RecolouredSkins() {}

    /**
     * The player's skin recoloured by {@code matter}, or null for anything but a player.
     * Falls back to the plain skin while it cannot be read.
     *
     * @param key keeps the textures of different recolourings apart
     */
    @Nullable
    public static ResourceLocation of(LivingEntity entity, String key, Matter matter) {
        // Only players are recoloured; other entities get null, not their own texture.
        if (!(entity instanceof AbstractClientPlayer player)) {
            return null;
        }
        ResourceLocation source = player.m_108560_();
        Map<ResourceLocation, ResourceLocation> done =
                DONE.computeIfAbsent(key, k -> new HashMap<>());

        ResourceLocation result = done.get(source);
        if (result == null) {
            result = make(source, key, matter);
            if (result == null) {
                // Failures are not cached, so the original shows rather than going invisible.
                return source;
            }
            done.put(source, result);
        }
        return result;
    }

    /**
     * The hair region's mean colour in the entity's skin. Returns the given fallback
     * while the skin cannot be read.
     */
    public static int hair(LivingEntity entity, int fallback) {
        ResourceLocation source = skinOf(entity);

        Integer cached = HAIR.get(source);
        if (cached != null) {
            return cached;
        }

        NativeImage image = download(source);
        if (image == null) {
            return fallback;
        }

        int mean;
        try (image) {
            // Scale handles high-resolution skins: a 128-wide skin reads rows 0-15 and columns
            // 16-31, the same head-top area as on a 64-wide skin.
            int scale = image.m_84982_() / 64;
            long red = 0;
            long green = 0;
            long blue = 0;
            long count = 0;

            for (int y = 0; y < 8 * scale; y++) {
                for (int x = 8 * scale; x < 16 * scale; x++) {
                    int pixel = image.m_84985_(x, y);
                    // Fully transparent pixels are left out of the mean. If none remain, the
                    // fallback is returned without caching.
                    if ((pixel >>> 24) == 0) {
                        continue;
                    }
                    red += pixel & 0xFF;
                    green += (pixel >> 8) & 0xFF;
                    // NativeImage pixels are ABGR, so red sits in the low byte and blue in bits
                    // 16-23.
                    blue += (pixel >> 16) & 0xFF;
                    count++;
                }
            }

            if (count == 0) {
                return fallback;
            }
            mean = rgb(red / (float) count, green / (float) count, blue / (float) count);
        }

        HAIR.put(source, mean);
        return mean;
    }

    /** The hair colour read from the entity's skin, once per skin. */
    public static int hairColour(LivingEntity entity, int fallback) {
        return readOnce(entity, HAIR_COLOUR, fallback,
                (argb, width, height) -> SkinTones.hairColour(argb, width, height));
    }

    /** The hair or face colour read from the entity's skin, once per skin. */
    public static int hairOrFaceColour(LivingEntity entity, int fallback) {
        return readOnce(entity, HAIR_OR_FACE, fallback,
                (argb, width, height) -> SkinTones.hairOrFaceColour(argb, width, height));
    }

    /** The skin tone read from the entity's skin, once per skin. */
    public static int skinColour(LivingEntity entity, int fallback) {
        return readOnce(entity, SKIN_COLOUR, fallback,
                (argb, width, height) -> SkinTones.skinTone(argb, width));
    }

    /**
     * Reads a colour from the entity's skin once and caches it. Negative results, and
     * skins that cannot be read yet, give the fallback.
     */
    private static int readOnce(LivingEntity entity, Map<ResourceLocation, Integer> cache,
                                int fallback, SkinReading read) {
        ResourceLocation source = skinOf(entity);

        Integer cached = cache.get(source);
        if (cached != null) {
            // A negative value was a failed reading that was cached anyway, so it is not tried
            // again.
            return cached < 0 ? fallback : cached;
        }

        NativeImage image = download(source);
        if (image == null) {
            // The skin cannot be read yet; nothing is cached.
            return fallback;
        }

        int colour;
        try (image) {
            int[] argb = argb(image);

            boolean blank = true;
            for (int pixel : argb) {
                // One opaque pixel is enough to make the skin non-blank.
                blank &= (pixel >>> 24) == 0;
            }
            // A blank skin is most likely not loaded yet, so the result is not cached and the skin
            // is read again later.
            if (blank) {
                // A fully transparent skin is not cached.
                return fallback;
            }

            colour = read.read(argb, image.m_84982_(), image.m_85084_());
        }

        cache.put(source, colour);
        return colour < 0 ? fallback : colour;
    }

    private static ResourceLocation skinOf(LivingEntity entity) {
        return entity instanceof AbstractClientPlayer player
                ? player.m_108560_()
                : Minecraft.m_91087_().m_91290_()
                        .m_114382_(entity).m_5478_(entity);
    }

    /**
     * The entity's skin tinted, cached per key and skin, or null when it cannot be
     * tinted.
     */
    @Nullable
    public static ResourceLocation tinted(LivingEntity entity, String key, SkinTint tint) {
        ResourceLocation source = skinOf(entity);
        // The slot joins key and skin, so each tint of each skin is stored once.
        String slot = key + "/" + source;

        ResourceLocation found = TINTED.get(slot);
        if (found != null) {
            return found;
        }
        // Skins found untintable are never retried.
        if (UNTINTABLE.contains(slot)) {
            return null;
        }

        NativeImage image = download(source);
        if (image == null) {
            // Not cached, so it is tried again later.
            return null;
        }

        int[] argb;
        try (image) {
            // Only square skins can be tinted.
            int size = image.m_84982_();
            // Non-square skins are marked untintable and never read again.
            if (image.m_85084_() != size) {
                UNTINTABLE.add(slot);
                return null;
            }

            NativeImage cells = tint.mask() == null ? null : mask(tint.mask());
            if (tint.mask() != null && cells == null) {
                // A mask that fails to load is not marked untintable, so it is tried again on the
                // next call.
                return null;
            }

            argb = cells == null
                    ? SkinTones.tint(argb(image), size, tint.rgb(),
                            null, 0, 0, tint.line(), tint.skinOnly(), tint.linesOnSkin())
                    : SkinTones.tint(argb(image), size, tint.rgb(),
                            argb(cells), cells.m_84982_(), cells.m_85084_(),
                            tint.line(), tint.skinOnly(), tint.linesOnSkin());

            if (tint.hair() >= 0) {
                // The hair is dyed from the untouched source pixels, with the tinted array as the
                // destination.
                SkinTones.dyeHair(argb, argb(image), size, tint.hair());
            }
        }

        // Fills by index i with row width TINT_SIZE, which assumes the tinted array holds
        // TINT_SIZE * TINT_SIZE pixels.
        NativeImage made = new NativeImage(TINT_SIZE, TINT_SIZE, false);
        for (int i = 0; i < argb.length; i++) {
            made.m_84988_(i % TINT_SIZE, i / TINT_SIZE, swapRedBlue(argb[i]));
        }

        ResourceLocation id = new ResourceLocation("akumalib",
                "tinted/" + key + "/" + Integer.toHexString(source.hashCode()));
        Minecraft.m_91087_().m_91097_().m_118495_(id, new DynamicTexture(made));

        TINTED.put(slot, id);
        return id;
    }

    static int[] argb(NativeImage image) {
        int[] argb = new int[image.m_84982_() * image.m_85084_()];
        for (int y = 0; y < image.m_85084_(); y++) {
            for (int x = 0; x < image.m_84982_(); x++) {
                argb[y * image.m_84982_() + x] = swapRedBlue(image.m_84985_(x, y));
            }
        }
        return argb;
    }

    static int swapRedBlue(int pixel) {
        // Swaps between NativeImage's ABGR and ARGB. Alpha and green stay in place, and applying
        // it twice gives back the input.
        return (pixel & ~0xFF00FF) | ((pixel >> 16) & 0xFF) | ((pixel & 0xFF) << 16);
    }

    @Nullable
    private static NativeImage mask(ResourceLocation location) {
        NativeImage cached = MASKS.get(location);
        if (cached != null) {
            return cached;
        }
        try (InputStream stream = Minecraft.m_91087_().m_91098_().m_215595_(location)) {
            NativeImage image = NativeImage.m_85058_(stream);
            // Loaded masks stay cached and are never closed.
            MASKS.put(location, image);
            return image;
        } catch (Exception ignored) {
            return null;
        }
    }

    /** Builds the recoloured skin, or null if it could not be read. */
    @Nullable
    private static ResourceLocation make(ResourceLocation source, String key, Matter matter) {
        NativeImage image = download(source);
        if (image == null) {
            return null;
        }

        // Recolour the opaque pixels, keeping their alpha.
        int width = image.m_84982_();
        int height = image.m_85084_();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = image.m_84985_(x, y);
                int alpha = pixel >>> 24;
                if (alpha == 0) {
                    continue;
                }
                int colour = matter.colour(pixel & 0xFF, (pixel >> 8) & 0xFF,
                        (pixel >> 16) & 0xFF);
                image.m_84988_(x, y,
                        (alpha << 24) | ((colour & 0xFF) << 16)
                                | (colour & 0xFF00) | (colour >> 16 & 0xFF));
            }
        }

        // Registered with the texture manager, which owns it from here on.
        ResourceLocation id = new ResourceLocation("akumalib",
                "recoloured/" + key + "/" + Integer.toHexString(source.hashCode()));
        Minecraft.m_91087_().m_91097_()
                .m_118495_(id, new DynamicTexture(image));
        return id;
    }

    /**
     * Reads the skin texture back from the GPU; only on the render thread.
     */
    @Nullable
    static NativeImage download(ResourceLocation source) {
        // GL calls are only valid on the render thread; elsewhere this returns null, and callers
        // treat that as "not readable yet".
        if (!RenderSystem.isOnRenderThread()) {
            return null;
        }

        AbstractTexture texture = Minecraft.m_91087_().m_91097_().m_118506_(source);
        GlStateManager._bindTexture(texture.m_117963_());
        int width = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        int height = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
        if (width <= 0 || height <= 0) {
            return null;
        }
        NativeImage image = new NativeImage(width, height, false);
        // Reads mip level 0 of the texture bound just above.
        image.m_85045_(0, false);
        return image;
    }

    /** Count of textures handed out by newTexture, so each id is new. */
    private static int made;

    /** A fresh texture id under akumalib, for example akumalib:marked/0 for kind "marked". */
    static ResourceLocation newTexture(String kind) {
        return new ResourceLocation("akumalib", kind + "/" + made++);
    }

    /** Rec. 601 luminance. */
    public static float luminance(int red, int green, int blue) {
        return 0.299f * red + 0.587f * green + 0.114f * blue;
    }

    /** Packs a 0-255 colour. */
    public static int rgb(float red, float green, float blue) {
        return (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    private static int clamp(float value) {
        // Rounds to the nearest whole value, then clamps, so out-of-range means such as 300 store
        // as 255.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
