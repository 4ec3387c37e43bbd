// Stand-in for Minecraft 1.20.1's StructureTemplatePool: a jigsaw pool of pieces, each listed once per weight.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;

public class StructureTemplatePool {
    /** The pieces, one entry per unit of weight. */
    /** f_210560_ (SRG id a guess) */
    private final ObjectArrayList<StructurePoolElement> f_210560_ = new ObjectArrayList<>();

    /** A pool of these pieces, each with its weight. */
    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        for (Pair<StructurePoolElement, Integer> template : rawTemplates) {
            for (int i = 0; i < template.getSecond(); i++) f_210560_.add(template.getFirst());
        }
    }

    /** How a piece sits on the terrain. */
    public enum Projection {
        TERRAIN_MATCHING, RIGID
    }
}
