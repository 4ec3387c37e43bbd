// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType: registry type of structure pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

public interface StructurePieceType {
}
