// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.StructureManager: the structure starts placed in a level (none are generated here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** Records a placed structure start. */
    public void add(StructureStart start) {
        this.starts.add(start);
    }

    /** getStructureWithPieceAt(pos, structure): the start of that structure with a piece holding pos, or an invalid start */
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        for (StructureStart start : this.starts) {
            if (start.m_226861_() != structure) continue;
            for (StructurePiece piece : start.m_73602_()) {
                if (piece.m_73547_().m_71051_(pos)) return start;
            }
        }
        return new StructureStart(structure, List.of());
    }
}
