/*
 * Builds and caches copies of entity skins with extra marks painted on. Marks are registered once;
 * for each entity and base skin, over() asks every mark for a key. Only marks that answer are
 * painted, in registration order, onto an ARGB copy of the downloaded skin. The result is
 * registered as a dynamic texture. The combined key of the base texture and mark keys indexes the
 * cache, and failures are remembered in a separate set. Logging out releases every made texture
 * and empties both the cache and the failure set.
 */
package com.garrezo.akumalib.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;

/**
 * Paints registered marks onto a living entity's skin.
 *
 * Each mark reports a key for the entity, or nothing when it has nothing to paint. The marked
 * skin is built once per base skin and set of keys and cached until logout.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class SkinMarks {

    /**
     * A copy-on-write list, so each loop over the marks walks a snapshot even if a mark is
     * registered at the same time.
     */
    private static final List<Mark> MARKS = new CopyOnWriteArrayList<>();

    /**
     * The skins made so far, keyed by the base skin and the marks painted over it.
     * Skins that cannot be painted are remembered too, so they are not fetched again every frame.
     */
    private static final Map<String, ResourceLocation> MADE = new HashMap<>();
    /**
     * Holds the cache keys whose skins failed the size check, so they return the base texture
     * without being downloaded again.
     */
    private static final Set<String> UNPAINTABLE = new HashSet<>();

    private SkinMarks() {
    }

    /**
     * The made textures are released on logout instead of accumulating across connections.
     */
    @SubscribeEvent
    public static void loggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    /**
     * Releases each made texture from the texture manager before the map is emptied. Otherwise the
     * registered textures would outlive their cache entries.
     */
    static void clear() {
        for (ResourceLocation texture : MADE.values()) {
            Minecraft.m_91087_().m_91097_().m_118513_(texture);
        }
        MADE.clear();
        UNPAINTABLE.clear();
    }

    public static void register(Mark mark) {
        MARKS.add(mark);
    }

    /**
     * The base skin with every mark that reports something painted onto it.
     * Returns the input unchanged when nothing paints.
     */
    public static ResourceLocation over(LivingEntity entity, ResourceLocation texture) {
        // With no marks registered, every skin passes through untouched and nothing is allocated.
        if (MARKS.isEmpty()) {
            return texture;
        }

        // Collected once, painted in registration order.
        List<Mark> painting = null;
        List<String> tokens = null;
        for (Mark mark : MARKS) {
            var token = mark.key(entity);
            if (token != null) {
                if (painting == null) {
                    painting = new ArrayList<>(2);
                    tokens = new ArrayList<>(2);
                }
                painting.add(mark);
                tokens.add(token);
            }
        }
        if (painting == null) {
            return texture;
        }

        // The key joins the base texture and every mark key with pipes, for example base|a|b. A
        // change in any mark's key, or in their order, produces a new texture.
        String key = texture + "|" + String.join("|", tokens);
        ResourceLocation cached = MADE.get(key);
        if (cached != null) {
            return cached;
        }
        if (UNPAINTABLE.contains(key)) {
            return texture;
        }

        // A skin that cannot be downloaded returns the base texture, and it is tried again on the
        // next call.
        NativeImage skin = RecolouredSkins.download(texture);
        if (skin == null) {
            return texture;
        }

        int[] pixels;
        int width;
        // The try-with-resources closes the downloaded image once its pixels have been copied out,
        // including when it returns early.
        try (skin) {
            width = skin.m_84982_();
            // A side of 64 or 128 passes. A 64 by 32 skin, or a 96-pixel square, is recorded as
            // unpaintable.
            if (skin.m_85084_() != width || width < 64 || width % 64 != 0) {
                // Only square skins whose side is a multiple of 64 are painted.
                UNPAINTABLE.add(key);
                return texture;
            }
            pixels = RecolouredSkins.argb(skin);
        }

        // A fully transparent skin is left as it is.
        boolean blank = true;
        for (int argb : pixels) {
            if ((argb >>> 24) != 0) {
                blank = false;
                break;
            }
        }
        if (blank) {
            return texture;
        }

        // Marks paint in order onto the same array, so each mark sees what the earlier marks drew.
        for (int i = 0; i < painting.size(); i++) {
            painting.get(i).paint(pixels, width, tokens.get(i));
        }

        NativeImage image = new NativeImage(width, width, false);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are written row by row, with index i going to column i % width and row i /
            // width. Red and blue are swapped before each write.
            image.m_84988_(i % width, i / width, RecolouredSkins.swapRedBlue(pixels[i]));
        }

        // The new texture is registered and then cached under the key. clear() later releases it.
        ResourceLocation id = RecolouredSkins.newTexture("marked");
        Minecraft.m_91087_().m_91097_().m_118495_(id, new DynamicTexture(image));
        MADE.put(key, id);
        return id;
    }

    /**
     * The contract a mark implements. key decides whether and how the mark paints for an entity;
     * paint then receives that same key along with the square pixel array and its side length.
     */
    public interface Mark {

        /**
         * The key that keeps the painted skin in sync with the mark's own state, or {@code null}
         * when there is nothing to paint. This is asked every frame, so it should be cheap.
         */
        @Nullable
        String key(LivingEntity entity);

        /** Draw over {@code pixels}, an {@code side x side} ARGB32 skin, according to what {@link #key} returned. */
        void paint(int[] pixels, int side, String key);
    }
}
