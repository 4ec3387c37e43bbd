package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.entities.looks.LookCache;
import com.garrezo.akumalib.api.entities.morph.FormTints;
import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.api.smile.ZoanColours;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/** Tints textures by the wearer's SMILE colours and form tints, and caches the tinted results. */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SmileColours {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Palettes are keyed by the base texture they tint, filled only by reload.
     */
    private static final Map<ResourceLocation, ZoanColours.Palette> PALETTES = new HashMap<>();
    /**
     * Decoded ARGB pixels per texture, including null for textures that could not be read.
     */
    private static final Map<ResourceLocation, Image> IMAGES = new HashMap<>();
    /**
     * Tinted textures registered with the texture manager; releasing one hands its location to the
     * texture manager's release call. Holds at most 256.
     */
    private static final LookCache<ResourceLocation> MADE = new LookCache<>(256,
        location -> Minecraft.m_91087_().m_91097_().m_118513_(location));

    /**
     * Pixels are ARGB, row-major, width * height long.
     */
    private record Image(int width, int height, int[] pixels) {}

    private SmileColours() {
    }

    /** The tinted texture for the wearer's own body, or {@code base} when nothing tints it. */
    public static ResourceLocation texture(final LivingEntity entity, @Nullable final ResourceLocation base) {
        return texture(entity, base, null);
    }

    /**
     * The texture re-tinted to the wearer's SMILE hue and form tints, or {@code base} when neither
     * applies or the base image cannot be read.
     *
     * @param subject the morph form in the frame, or {@code null} for the wearer's own body
     */
    public static ResourceLocation texture(final LivingEntity entity, @Nullable final ResourceLocation base, @Nullable final Object subject) {
        if (base == null)
            return null;
        final var smile = Smiles.of(entity);
        final boolean smiled = smile.isPresent() && smile.get().success();
        final var tints = FormTints.has(entity) ? FormTints.of(entity) : Map.<FormTints.Part, FormTints.Layer>of();
        if (!smiled && tints.isEmpty())
            return base;
        // Rounded and wrapped so equal hues share one location, e.g. 359.6 rounds to 360 and
        // becomes 0. A negative hue stays negative.
        final int hue = smiled ? Math.round(smile.get().hue()) % 360 : 0;
        // The location encodes everything that changes the pixels: base namespace and path, hue,
        // tint key and the subject's identity. A distinct subject object therefore gets its own
        // texture even with equal tints.
        final var made = new ResourceLocation("akumalib",
            "smile_colours/" + base.m_135827_() + "/" + base.m_135815_().replace(".png", "") + "/" + hue
                + (tints.isEmpty() ? "" : "/" + FormTints.key(tints) + "/" + Integer.toHexString(System.identityHashCode(subject))));
        // Already tinted and registered.
        if (MADE.has(made))
            return made;

        final var palette = PALETTES.get(base);
        final var image = image(base);
        if (image == null)
            return base;
        final int width = image.width(), height = image.height();

        int[] pixels = image.pixels();
        // A palette repaints from its own layer images; without one, the whole image is
        // hue-shifted. Unsmiled wearers keep the base pixels here.
        if (smiled && palette != null)
            pixels = ZoanColours.paint(palette, resource -> {
                // An unreadable layer is passed on as null.
                final var resolved = image(resource);
                return resolved == null ? null : resolved.pixels();
            }, width * height, hue);
        else if (smiled)
            pixels = ZoanColours.hueShift(pixels, hue);
        if (!tints.isEmpty()) {
            // The palette's fixed image is used as the alpha source only when it matches the
            // tinted image's size; otherwise tints apply without it.
            final var alphas = palette != null && palette.fixed() != null ? image(palette.fixed()) : null;
            pixels = FormTints.paint(pixels, FormTintMasks.mask(subject, width, height), tints,
                alphas != null && alphas.pixels().length == pixels.length ? alphas.pixels() : null);
        }

        final var out = new NativeImage(width, height, false);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                // {@code NativeImage} stores ABGR.
                int pix = pixels[y * width + x];
                // Swaps the red and blue bytes back from ARGB to ABGR; alpha and green stay in
                // place.
                out.m_84988_(x, y, pix & 0xFF00FF00 | (pix & 0xFF) << 16 | ((pix >> 16) & 0xFF));
            }
        // Registration must come before add so the cache only holds locations the texture manager
        // knows.
        Minecraft.m_91087_().m_91097_().m_118495_(made, new Uploaded(out));
        MADE.add(made);
        return made;
    }

    /** Releases the textures tinted with the key once no player in the level wears that tint any more. */
    public static void forgetTint(final LivingEntity entity, final String key) {
        final var level = Minecraft.m_91087_().f_91073_;
        // An empty key never names a tinted texture. Textures stay while any player in the level
        // still wears the key, since they may share the location.
        if (key.isEmpty() || level != null && level.m_6907_().stream()
            .anyMatch(player -> FormTints.has(player) && key.equals(FormTints.key(FormTints.of(player)))))
            return;
        // Slashes on both sides keep one key from matching inside a longer path segment.
        final var segment = "/" + key + "/";
        MADE.release(texture -> texture.m_135815_().contains(segment));
    }

    /** Whether a palette was loaded for the texture. */
    public static boolean hasPalette(final ResourceLocation texture) {
        return PALETTES.containsKey(texture);
    }

    @Nullable
    private static Image image(final ResourceLocation texture) {
        // containsKey, not get, so a cached null counts as known.
        if (IMAGES.containsKey(texture))
            return IMAGES.get(texture);
        Image image = null;
        final var resource = Minecraft.m_91087_().m_91098_().m_213713_(texture);
        if (resource.isEmpty()) {
            // No resource to read: read the pixels back from a texture already registered
            // with the texture manager, such as a downloaded skin.
            final var uploaded = Minecraft.m_91087_().m_91097_().m_174786_(texture, null) == null ? null : SkinTints.download(texture);
            if (uploaded == null)
                return null;
            // The downloaded image holds native memory; it is freed once read.
            try (final var texel = uploaded) {
                // This path does not cache a null, so a failed read-back is tried again next time.
                final var out = new Image(uploaded.m_84982_(), uploaded.m_85084_(), argb(uploaded));
                IMAGES.put(texture, out);
                return out;
            }
        }
        if (resource.isPresent()) {
            try (final var stream = resource.get().m_215507_();
                 final var texel = NativeImage.m_85058_(stream)) {
                image = new Image(texel.m_84982_(), texel.m_85084_(), argb(texel));
            } catch (final IOException exception) {
                LOGGER.warn("SMILE colours: {} could not be read", texture, exception);
            }
        }
        // A {@code null} is cached too, so an unreadable texture is not read again.
        IMAGES.put(texture, image);
        return image;
    }

    /** The image's pixels as ARGB; {@code NativeImage} holds them as ABGR. */
    private static int[] argb(final NativeImage image) {
        final int[] argb = new int[image.m_84982_() * image.m_85084_()];
        for (int y = 0; y < image.m_85084_(); y++)
            for (int x = 0; x < image.m_84982_(); x++) {
                final int pix = image.m_84985_(x, y);
                // Swaps red and blue: ABGR to ARGB.
                argb[y * image.m_84982_() + x] = pix & 0xFF00FF00 | (pix & 0xFF) << 16 | ((pix >> 16) & 0xFF);
            }
        return argb;
    }

    private static void reload(final ResourceManager manager) {
        // All caches are cleared before palettes are re-read so nothing tinted from old resources
        // outlives a reload.
        PALETTES.clear();
        IMAGES.clear();
        MADE.clear();
        FormTintMasks.clear();
        // Every JSON under textures/zoan_colours in any namespace is a palette; a file that fails
        // is logged and skipped without stopping the rest.
        manager.m_214159_("textures/zoan_colours", path -> path.m_135815_().endsWith(".json")).forEach((path, resource) -> {
            try (final var stream = resource.m_215507_()) {
                final var palette = ZoanColours.parse(stream);
                if (palette.isPresent())
                    PALETTES.put(palette.get().texture(), palette.get());
                else
                    LOGGER.warn("SMILE colours: {} is no palette", path);
            } catch (final IOException exception) {
                LOGGER.warn("SMILE colours: {} could not be read", path, exception);
            }
        });
    }

    @SubscribeEvent
    public static void register(final RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) SmileColours::reload);
    }

    /** Hands a tinted {@code NativeImage} to the GPU when the texture manager first loads it. */
    private static final class Uploaded extends AbstractTexture {
        @Nullable
        private NativeImage image;

        Uploaded(final NativeImage image) {
            this.image = image;
        }

        @Override
        public void m_6704_(final ResourceManager manager) {
            // Uploaded once; the upload closes the image.
            if (this.image == null)
                return;
            // Allocates the GPU texture at the image's size before the pixels go up.
            TextureUtil.prepareImage(this.m_117963_(), this.image.m_84982_(), this.image.m_85084_());
            // Uploads at level 0 and offset 0,0; the final true closes the image afterwards.
            this.image.m_85040_(0, 0, 0, true);
            // Dropped so a second load does not use the closed image.
            this.image = null;
        }
    }
}
