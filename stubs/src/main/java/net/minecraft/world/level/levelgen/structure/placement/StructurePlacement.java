// Stand-in for Minecraft 1.20.1's StructurePlacement: where a structure set may start; only its type exists here.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
}
