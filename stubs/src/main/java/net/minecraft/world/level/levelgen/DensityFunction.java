// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.DensityFunction: base type of density functions (no evaluation here).
package net.minecraft.world.level.levelgen;

public interface DensityFunction {
}
