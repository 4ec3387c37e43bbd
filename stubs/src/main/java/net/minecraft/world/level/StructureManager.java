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

    /** getStructureWithPieceAt(pos, tag): the start of a structure in that tag with a piece holding pos, or an invalid start */
    public StructureStart m_220491_(BlockPos pos, net.minecraft.tags.TagKey<Structure> tag) {
        for (StructureStart start : this.starts) {
            if (start.m_226861_() == null || !net.minecraft.core.RegistryAccess.f_243945_.m_175515_(net.minecraft.core.registries.Registries.f_256944_)
                    .m_263177_(start.m_226861_()).m_203656_(tag)) continue;
            for (StructurePiece piece : start.m_73602_()) {
                if (piece.m_73547_().m_71051_(pos)) return start;
            }
        }
        return new StructureStart(null, List.of());
    }

    /** startsForStructure(chunk, filter): the starts whose box covers the chunk column and whose structure passes the filter */
    public List<StructureStart> m_220477_(ChunkPos chunk, java.util.function.Predicate<Structure> filter) {
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : this.starts) {
            if (start.m_73603_() && filter.test(start.m_226861_())
                    && start.m_73601_().m_71019_(chunk.m_45604_(), chunk.m_45605_(), chunk.m_45604_() + 15, chunk.m_45605_() + 15)) {
                found.add(start);
            }
        }
        return found;
    }
}
