// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.RandomState: the level's generation noise state.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    /** sampler */
    public Climate.Sampler m_224579_() {
        return this.sampler;
    }
}
