// Stand-in for Minecraft 1.20.1's StructurePoolElement: one piece a jigsaw pool can place; only its type exists here.
package net.minecraft.world.level.levelgen.structure.pools;

public abstract class StructurePoolElement {
}
