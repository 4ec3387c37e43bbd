package com.garrezo.akumalib.worldgen;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Overworld biome lookups by block column, usable from anywhere on the server:
 * samples the overworld generator's biome source at a fixed height and caches
 * the answers per thread.
 *
 * Quart-space, the 4x-coarser biome grid: cheap enough to sample a few times a
 * column, precise enough for a per-chunk majority.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OverworldLookup {

	private OverworldLookup() {
	}

	private static volatile ServerLevel OVERWORLD;

	// One cache per thread, so no synchronisation.
	private static final ThreadLocal<Cache> CACHE = ThreadLocal.withInitial(Cache::new);

	/**
	 * Bumped when the server stops, so every thread's cache drops the stopped
	 * server's answers on its next use.
	 */
	private static volatile int GENERATION;

	// Bounded per-thread LRU of quart columns.
	private static final int CACHE_SIZE = 4096;

	// Y = 64 in quart terms: biomes are a 2D-ish climate, the Y barely matters.
	private static final int SAMPLE_QUART_Y = 64 >> 2;

	// Default coverage lattice: 5x5 samples, 8 blocks apart.
	private static final int COVERAGE_RADIUS = 2, COVERAGE_SPACING = 1 << 3;

	@Nullable
	public static ServerLevel overworld() {
		ServerLevel level = OVERWORLD;
		if (level == null) {
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server == null) return null;
			// Cached lazily on first use and cleared on stop, so a reference from one server never
			// outlives it; two threads racing here both store the same level.
			OVERWORLD = level = server.m_129783_();
		}
		return level;
	}

	/**
	 * The overworld seed, 0 with no server.
	 */
	public static long seed() {
		ServerLevel overworld = overworld();
		// No server gives seed 0, a valid seed too, so callers cannot tell "no server" from seed 0
		// here.
		return overworld == null ? 0L : overworld.m_7328_();
	}

	private static final class Cache {
		final Long2ObjectLinkedOpenHashMap<Holder<Biome>> map = new Long2ObjectLinkedOpenHashMap<>();
		/**
		 * -1 never equals GENERATION at first, so a fresh cache always clears and takes the
		 * current generation on first use.
		 */
		int generation = -1;
	}

	/**
	 * The overworld biome near {@code (blockX, blockZ)}, sampled at Y = 64 (roughly sea
	 * level: the intended hosts are surface biomes); null with no server.
	 */
	@Nullable
	public static Holder<Biome> biomeAt(int blockX, int blockZ) {
		ServerLevel overworld = overworld();
		if (overworld == null) return null; // no server yet
		final int qx = QuartPos.m_175400_(blockX), qz = QuartPos.m_175400_(blockZ);
		// LONG-PACKED (x, z): the map never boxes and the key never allocates.
		long key = ((long) qx & 0xFFFFFFFFL) | ((long) qz << 32);
		Cache cache = CACHE.get();
		if (cache.generation != GENERATION) {
			cache.map.clear();
			cache.generation = GENERATION;
		}
		// Reading moves the hit to the front, so the eviction below drops the least recently used
		// column.
		Holder<Biome> hit = cache.map.getAndMoveToFirst(key);
		if (hit != null) return hit;
		Holder<Biome> biome = SteadyBiomes.at(
				overworld.m_7726_().m_8481_().m_62218_(),
				overworld.m_7726_().m_214994_().m_224579_(),
				qx, SAMPLE_QUART_Y, qz);
		cache.map.putAndMoveToFirst(key, biome);
		// At most one entry over, since each miss adds one; 4096 entries per thread.
		if (cache.map.size() > CACHE_SIZE) cache.map.removeLast();
		return biome;
	}

	/**
	 * {@code true} when the overworld biome at {@code (x, z)} carries {@code tag}.
	 */
	public static boolean is(int x, int z, TagKey<Biome> tag) {
		Holder<Biome> biome = biomeAt(x, z);
		return biome != null && biome.m_203656_(tag);
	}

	/**
	 * The fraction of a {@code 5x5} lattice (spaced {@code COVERAGE_SPACING} blocks
	 * around {@code (x, z)}) inside {@code tag}.
	 *
	 * @see #coverage(int, int, TagKey, int, int)
	 **/
	public static double coverage(int x, int z, TagKey<Biome> tag) {
		return coverage(x, z, tag, COVERAGE_RADIUS, COVERAGE_SPACING);
	}

	/**
	 * As {@link #coverage(int, int, TagKey)}, with the lattice shape tunable.
	 */
	public static double coverage(int x, int z, TagKey<Biome> tag,
								  int latticeRadius, int latticeSpacing) {
		int hit = 0, total = 0;
		for (int i = -latticeRadius; i <= latticeRadius; i++) {
			for (int k = -latticeRadius; k <= latticeRadius; k++) {
				total++;
				if (is(x + i * latticeSpacing, z + k * latticeSpacing, tag)) hit++;
			}
		}
		// A negative radius gives a zero total and 0/0, so NaN; a radius of 0 samples only the
		// centre, giving 0 or 1.
		return hit / (double) total;
	}

	/**
	 * Drop the cached overworld reference AND bump {@link #GENERATION} on the way
	 * out: the cache drops its answers itself on its next use, see the field.
	 */
	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		OVERWORLD = null;
		// Unsynchronised increment on a volatile; it only needs to differ from what caches hold,
		// so server stops are expected to run on one thread.
		GENERATION++;
	}
}
