// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.StructureType: registry type of structures.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType<S> {
}
