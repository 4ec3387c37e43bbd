// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece: a jigsaw piece placed at a position with a rotation.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement f_72598_;
    protected BlockPos f_72599_;
    protected final Rotation f_72601_;

    /**
     * Unlike Minecraft's class, this constructor takes no template manager and no ground level
     * delta.
     */
    public PoolElementStructurePiece(StructurePoolElement element, BlockPos position, Rotation rotation, BoundingBox box) {
        super(box);
        this.f_72598_ = element;
        this.f_72599_ = position;
        this.f_72601_ = rotation;
    }

    /** getElement */
    public StructurePoolElement m_209918_() {
        return this.f_72598_;
    }

    /** getPosition */
    public BlockPos m_72646_() {
        return this.f_72599_;
    }

    /** getRotation */
    public Rotation m_6830_() {
        return this.f_72601_;
    }
}
