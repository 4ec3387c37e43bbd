// Stand-in for Minecraft 1.20.1's StructureTemplatePool: a jigsaw pool of pieces; only its type exists here.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
}
