// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.BiomeResolver: picks the biome of a quart cell.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeResolver {
    /** getNoiseBiome(quartX, quartY, quartZ, sampler) */
    Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);
}
