/*
 * Declares biome keys under the akumalib namespace and resolves them against a running server
 * level.
 */
package com.garrezo.akumalib.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

public final class AkumaBiomes {
	public static final ResourceKey<Biome> GREEN_CANDY_LAND = key("green_candy_land");
	public static final ResourceKey<Biome> PAPER_LAND = key("paper_land");

	private AkumaBiomes() {
	}

	/**
	 * Fails with an exception instead of returning null when the biome registry or the key is
	 * missing from the level's registries.
	 */
	public static Holder<Biome> holder(final ServerLevel level, final ResourceKey<Biome> key) {
		return level.m_9598_().m_175515_(Registries.f_256952_).m_246971_(key);
	}

	private static ResourceKey<Biome> key(final String path) {
		return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("akumalib", path));
	}
}
