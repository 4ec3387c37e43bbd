// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType: registry type of structure placements.
package net.minecraft.world.level.levelgen.structure.placement;

public interface StructurePlacementType<SP> {
}
