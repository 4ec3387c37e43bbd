// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.MultiNoiseBiomeSource: picks biomes by climate point; the host gives the point-to-biome lookup.
package net.minecraft.world.level.biome;

import java.util.function.Function;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Function<Climate.TargetPoint, Holder<Biome>> biomes;

    public MultiNoiseBiomeSource(Function<Climate.TargetPoint, Holder<Biome>> biomes) {
        this.biomes = biomes;
    }

    /** getNoiseBiome(point) */
    public Holder<Biome> m_204269_(Climate.TargetPoint point) {
        return biomes.apply(point);
    }

    /** getNoiseBiome(x, y, z, sampler): the sampler carries no noise here, so every cell reads the climate point at zero */
    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        return m_204269_(new Climate.TargetPoint(0, 0, 0, 0, 0, 0));
    }
}
