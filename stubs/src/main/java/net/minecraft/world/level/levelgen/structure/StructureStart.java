// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.StructureStart: a structure placed from one chunk, and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public class StructureStart {
    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }

    public Structure m_226861_() {
        return this.structure;
    }

    /** getPieces */
    public List<StructurePiece> m_73602_() {
        return this.pieces;
    }

    /** isValid: a start with pieces */
    public boolean m_73603_() {
        return !this.pieces.isEmpty();
    }
}
