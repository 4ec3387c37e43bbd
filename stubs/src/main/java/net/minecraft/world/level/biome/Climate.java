// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Climate: the climate sampler handed to biome resolvers (no noise here).
package net.minecraft.world.level.biome;

public class Climate {
    private Climate() {
    }

    /** A point in climate space. */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
    }

    /** The noise sampler; it carries nothing, since nothing generates here. */
    public static class Sampler {
    }
}
