// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Biome: a plain biome holder (no climate or generation data).
package net.minecraft.world.level.biome;

public class Biome {
}
