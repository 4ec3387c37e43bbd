// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator: base type of chunk generators (no generation here).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
