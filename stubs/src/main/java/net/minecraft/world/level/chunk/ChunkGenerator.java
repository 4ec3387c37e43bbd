// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator: base type of chunk generators, with their biome source (no generation here).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

public abstract class ChunkGenerator {
    protected final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.f_62137_ = biomeSource;
    }

    /** getBiomeSource */
    public BiomeSource m_62218_() {
        return this.f_62137_;
    }
}
