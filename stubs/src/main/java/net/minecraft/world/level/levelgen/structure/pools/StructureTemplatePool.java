// Stand-in for Minecraft 1.20.1's StructureTemplatePool: a jigsaw pool of pieces, each listed once per weight.
package net.minecraft.world.level.levelgen.structure.pools;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class StructureTemplatePool {
    /** The pieces, one entry per unit of weight. */
    /** f_210560_ (SRG id a guess) */
    private final ObjectArrayList<StructurePoolElement> f_210560_ = new ObjectArrayList<>();

    /** How a piece sits on the terrain. */
    public enum Projection {
        TERRAIN_MATCHING, RIGID
    }
}
