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

    /** getBoundingBox: the box around all pieces */
    public BoundingBox m_73601_() {
        BoundingBox box = null;
        for (StructurePiece p : this.pieces) {
            BoundingBox b = p.m_73547_();
            box = box == null ? b : new BoundingBox(Math.min(box.m_162395_(), b.m_162395_()), Math.min(box.m_162396_(), b.m_162396_()),
                    Math.min(box.m_162398_(), b.m_162398_()), Math.max(box.m_162399_(), b.m_162399_()),
                    Math.max(box.m_162400_(), b.m_162400_()), Math.max(box.m_162401_(), b.m_162401_()));
        }
        return box == null ? new BoundingBox(0, 0, 0, 0, 0, 0) : box;
    }
}
