// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.StructurePiece: one placed part of a structure, with its box.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
    protected BoundingBox f_73383_;

    public StructurePiece(BoundingBox box) {
        this.f_73383_ = box;
    }

    /** getBoundingBox */
    public BoundingBox m_73547_() {
        return this.f_73383_;
    }
}
