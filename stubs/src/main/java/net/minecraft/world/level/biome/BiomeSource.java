// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.BiomeSource: base type of biome sources; each picks the biome of a quart cell.
package net.minecraft.world.level.biome;

public abstract class BiomeSource implements BiomeResolver {
}
