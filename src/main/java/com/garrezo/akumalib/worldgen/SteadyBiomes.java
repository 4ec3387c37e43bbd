/*
 * Finds the biome at a position, either from a biome source and climate sampler or from a server
 * level, and calls settle on the source before every lookup.
 */
package com.garrezo.akumalib.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

public final class SteadyBiomes {

    /**
     * Fixed climate point, built once and reused by every settle call.
     */
    private static final Climate.TargetPoint ANCHOR =
            new Climate.TargetPoint(1234, -2345, 3456, -1234, 0, 2345);

    private SteadyBiomes() {
    }

    public static void settle(BiomeSource source) {

        // Query a multi-noise source once at a fixed climate point; the result is not used
        if (source instanceof MultiNoiseBiomeSource multiNoise) {
            multiNoise.m_204269_(ANCHOR);
        }
    }

    public static Holder<Biome> at(BiomeSource source, Climate.Sampler sampler, int x, int y, int z) {
        settle(source);
        // The lookup runs only after settle has queried the same source.
        return source.m_203407_(x, y, z, sampler);
    }

    public static Holder<Biome> at(ServerLevel level, BlockPos pos) {
        // Settles the source reached from the level through this call chain, then uses the level's
        // own lookup at pos.
        settle(level.m_7726_().m_8481_().m_62218_());
        return level.m_204166_(pos);
    }
}
