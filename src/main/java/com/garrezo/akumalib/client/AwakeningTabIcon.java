/*
 * Builds a copy of the player's devil fruit category icon with a fading gold outline, registers it
 * as a dynamic texture and caches its location per source icon. of looks up the icon, and make
 * loads it and passes it to outlined. outlined computes a chamfer distance map in two passes and
 * paints the outline from it, with abgr and over packing and blending the pixels. When make fails
 * it returns null, so computeIfAbsent caches nothing and the next call tries again.
 */
package com.garrezo.akumalib.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;

public final class AwakeningTabIcon {
	/**
	 * A plain HashMap; of only reaches it on the render thread.
	 */
	private static final Map<ResourceLocation, ResourceLocation> MADE = new HashMap<>();

	private AwakeningTabIcon() {
	}

	/** L'icône des fruits du démon du joueur, entourée d'un halo doré ; mise en cache par icône. */
	@Nullable
	public static ResourceLocation of(Player player) {
		ResourceLocation icon = AbilityCategory.DEVIL_FRUITS.getIcon(player);
		if (icon == null || !RenderSystem.isOnRenderThread())
			return null;
		// Each distinct icon is built and registered at most once. Later calls return the cached
		// location.
		return MADE.computeIfAbsent(icon, AwakeningTabIcon::make);
	}

	@Nullable
	private static ResourceLocation make(ResourceLocation icon) {
		Minecraft mc = Minecraft.m_91087_();
		try (InputStream in = mc.m_91098_().m_215595_(icon); NativeImage src = NativeImage.m_85058_(in)) {
			NativeImage made = outlined(src);
			// The new location is namespaced under akumalib and keeps the source namespace and
			// path without ".png", so different icons get different locations.
			ResourceLocation loc = new ResourceLocation("akumalib", "awakening_tab/" + icon.m_135827_() + "/" + icon.m_135815_().replace(".png", ""));
			mc.m_91097_().m_118495_(loc, new DynamicTexture(made));
			return loc;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Agrandit l'image d'une marge et entoure ses pixels opaques d'un contour doré qui s'estompe,
	 * d'après une carte de distance calculée en deux passes.
	 */
	static NativeImage outlined(NativeImage src) {
		int sw = src.m_84982_(), sh = src.m_85084_();
		// Margin around the image. A 16 px icon gives band 2, so the result is 20 px wide, with
		// bordA 0.8 and bordB 1.44.
		int band = Math.max(2, sw / 8);
		int w = sw + 2 * band, h = sh + 2 * band;
		float bordA = sw * 0.05f, bordB = sw * 0.09f;
		// FAR is larger than any distance a path of 1 and 1.4142 steps can reach inside a w by h
		// image, so it acts as unreached.
		final float FAR = w + h;

		float[] dist = new float[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int ix = x - band, iy = y - band;
				// Pixels with alpha above 40 count as part of the shape and start at distance 0.
				boolean solid = ix >= 0 && iy >= 0 && ix < sw && iy < sh && (src.m_84985_(ix, iy) >>> 24) > 40;
				dist[y * w + x] = solid ? 0f : FAR;
			}
		}

		final float D2 = 1.4142f;
		// The forward pass takes the neighbours to the left and above, and the backward pass takes
		// the mirrored ones. Together they give each pixel an approximate distance to the nearest
		// solid pixel.
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float d = dist[y * w + x];
				if (x > 0) d = Math.min(d, dist[y * w + x - 1] + 1f);
				if (y > 0) {
					d = Math.min(d, dist[(y - 1) * w + x] + 1f);
					if (x > 0) d = Math.min(d, dist[(y - 1) * w + x - 1] + D2);
					if (x + 1 < w) d = Math.min(d, dist[(y - 1) * w + x + 1] + D2);
				}
				dist[y * w + x] = d;
			}
		}
		for (int y = h - 1; y >= 0; y--) {
			for (int x = w - 1; x >= 0; x--) {
				float d = dist[y * w + x];
				if (x + 1 < w) d = Math.min(d, dist[y * w + x + 1] + 1f);
				if (y + 1 < h) {
					d = Math.min(d, dist[(y + 1) * w + x] + 1f);
					if (x + 1 < w) d = Math.min(d, dist[(y + 1) * w + x + 1] + D2);
					if (x > 0) d = Math.min(d, dist[(y + 1) * w + x - 1] + D2);
				}
				dist[y * w + x] = d;
			}
		}

		NativeImage out = new NativeImage(w, h, true);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float d = dist[y * w + x];
				int edge = 0;
				if (d <= bordA) {
					edge = abgr(255, 255, 214, 72);
				} else if (d <= bordB) {
					// t falls from 1 at bordA to 0 at bordB, and alpha follows t to the power 1.5.
					// Example: t 0.25 gives alpha 31.
					float t = 1f - (d - bordA) / (bordB - bordA);
					edge = abgr((int) (255 * t * Math.sqrt(t)), 255, 170, 30);
				}
				int ix = x - band, iy = y - band;
				int s = ix >= 0 && iy >= 0 && ix < sw && iy < sh ? src.m_84985_(ix, iy) : 0;
				// Solid pixels also get the full-gold edge, but the source pixel is blended on top
				// of it, so the gold mostly shows outside the shape.
				out.m_84988_(x, y, over(s, edge));
			}
		}
		return out;
	}

	private static int abgr(int a, int r, int g, int b) {
		// Red is the lowest byte, the same order that over uses to unpack channels.
		return (a << 24) | (b << 16) | (g << 8) | r;
	}

	/** Compose la couleur c par-dessus la couleur e (mélange alpha). */
	private static int over(int c, int e) {
		float ca = (c >>> 24) / 255f, ea = (e >>> 24) / 255f;
		float a = ca + ea * (1 - ca);
		// Two transparent inputs give transparent black, and the division by a is never reached.
		if (a <= 0f) return 0;
		int r = (int) (((c & 0xFF) * ca + (e & 0xFF) * ea * (1 - ca)) / a);
		int g = (int) ((((c >> 8) & 0xFF) * ca + ((e >> 8) & 0xFF) * ea * (1 - ca)) / a);
		int b = (int) ((((c >> 16) & 0xFF) * ca + ((e >> 16) & 0xFF) * ea * (1 - ca)) / a);
		return abgr((int) (a * 255), r, g, b);
	}
}
