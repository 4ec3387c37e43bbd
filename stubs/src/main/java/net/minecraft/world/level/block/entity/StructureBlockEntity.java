// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.StructureBlockEntity: a structure block that knows its structure's offset and size.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.state.BlockState;

public class StructureBlockEntity extends BlockEntity {
    private BlockPos structurePos = new BlockPos(0, 1, 0);
    private Vec3i structureSize = new Vec3i(0, 0, 0);

    public StructureBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    /** getStructurePos: the offset of the structure from the block */
    public BlockPos m_59902_() {
        return this.structurePos;
    }

    /** getStructureSize */
    public Vec3i m_155805_() {
        return this.structureSize;
    }

    /** setStructurePos */
    public void m_59885_(BlockPos pos) {
        this.structurePos = pos;
    }

    /** setStructureSize */
    public void m_155797_(Vec3i size) {
        this.structureSize = size;
    }
}
