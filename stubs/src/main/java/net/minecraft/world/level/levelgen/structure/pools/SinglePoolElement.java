// Stand-in for Minecraft 1.20.1's SinglePoolElement: a pool piece made of one template; only its type exists here.
package net.minecraft.world.level.levelgen.structure.pools;

public class SinglePoolElement extends StructurePoolElement {
}
