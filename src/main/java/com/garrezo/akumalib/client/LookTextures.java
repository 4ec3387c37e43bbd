package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.entities.looks.Look;
import com.garrezo.akumalib.api.entities.looks.LookCache;
import com.garrezo.akumalib.api.entities.looks.LookPainter;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * The textures of Looks, painted in memory from 128x128 layers read from the resource packs and
 * registered with the texture manager under the Look's own location.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class LookTextures {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The layers already read from the pack, by location; a missing layer is kept as null. */
    private static final Map<ResourceLocation, int[]> LAYERS = new HashMap<>();

    /** The Looks already painted on the GPU. Emptied at the same moments as {@link #LAYERS}. */
    private static final LookCache<ResourceLocation> MADE = new LookCache<>(256,
            location -> Minecraft.m_91087_().m_91097_().m_118513_(location));

    private LookTextures() {
    }

    /**
     * Paints the texture of a Look before its entity is drawn.
     */
    @SubscribeEvent
    public static void beforeDrawn(RenderLivingEvent.Pre<?, ?> event) {
        // The texture the renderer would bind for this entity; only Look locations are painted,
        // the rest are left to their own loaders.
        @SuppressWarnings({"rawtypes", "unchecked"})
        ResourceLocation texture = ((net.minecraft.client.renderer.entity.LivingEntityRenderer) event.getRenderer()).m_5478_(event.getEntity());
        if (Look.isLook(texture)) {
            make(texture);
        }
    }

    /**
     * Paints the Look of a texture, once.
     */
    public static void make(ResourceLocation texture) {
        // Checked first so a painted Look costs one lookup per frame and is never uploaded twice.
        if (MADE.has(texture)) {
            return;
        }
        Look look = Look.of(texture);
        if (look == null) {
            return;
        }
        // Painted in ARGB, stored in the ABGR order of NativeImage.
        int[] pixels = LookPainter.paint(look, LookTextures::layer);
        NativeImage image = new NativeImage(128, 128, false);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                int argb = pixels[y * 128 + x];
                // Swaps the red and blue bytes and keeps alpha and green: 0xFF112233 in ARGB is
                // written as 0xFF332211.
                image.m_84988_(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
            }
        }
        // Registering under the Look's own location replaces whatever texture was there, so the
        // renderer binds the painted one.
        Minecraft.m_91087_().m_91097_().m_118495_(texture, new Uploaded(image));
        // Marked only after the upload, so a Look whose layers could not be painted is tried again
        // on the next frame.
        MADE.add(texture);
    }

    @Nullable
    private static int[] layer(ResourceLocation texture) {
        // containsKey rather than get, because a null value stands for a layer already found
        // missing or unusable.
        if (LAYERS.containsKey(texture)) {
            return LAYERS.get(texture);
        }
        int[] pixels = null;
        Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(texture);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().m_215507_();
                 NativeImage image = NativeImage.m_85058_(in)) {
                // Layers of any other size are refused, since the painter and the copy below index
                // a fixed 128 by 128 grid.
                if (image.m_84982_() == 128 && image.m_85084_() == 128) {
                    pixels = new int[128 * 128];
                    for (int y = 0; y < 128; y++) {
                        for (int x = 0; x < 128; x++) {
                            // The same red and blue swap as in make, here from ABGR back to ARGB
                            // for the painter.
                            int abgr = image.m_84985_(x, y);
                            pixels[y * 128 + x] =
                                    abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | (abgr >> 16) & 0xFF;
                        }
                    }
                } else {
                    LOGGER.warn("Look layer {} is {}x{}, not 128x128: left out",
                            texture, image.m_84982_(), image.m_85084_());
                }
            } catch (IOException e) {
                LOGGER.warn("Look layer {} could not be read", texture, e);
            }
        } else {
            LOGGER.warn("Look layer {} is missing", texture);
        }
        // A layer missing from the pack is not searched for again every frame.
        LAYERS.put(texture, pixels);
        return pixels;
    }

    /**
     * A texture uploaded once from an image which was already painted, when the texture manager
     * loads it.
     */
    private static final class Uploaded extends AbstractTexture {

        @Nullable
        private NativeImage image;

        Uploaded(NativeImage image) {
            this.image = image;
        }

        @Override
        public void m_6704_(ResourceManager resourceManager) {
            // The image is uploaded at most once; later loads of the texture keep what is already
            // on the GPU.
            NativeImage image = this.image;
            if (image == null) {
                return;
            }
            TextureUtil.prepareImage(this.m_117963_(), image.m_84982_(), image.m_85084_());
            // The last argument closes the image after the upload, so the field is cleared and it
            // is not used again.
            image.m_85040_(0, 0, 0, true);
            this.image = null;
        }
    }

    @Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Reload {

        private Reload() {
        }

        /**
         * Layers change when the packs are reloaded: the painted Look then has to change as well.
         */
        @SubscribeEvent
        public static void register(RegisterClientReloadListenersEvent event) {
            // Both caches are cleared together: a painted Look left in MADE would keep layers from
            // the old packs.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> {
                LAYERS.clear();
                MADE.clear();
            });
        }
    }
}
