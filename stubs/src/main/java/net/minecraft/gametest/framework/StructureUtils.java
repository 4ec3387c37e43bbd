// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.StructureUtils: game test structures: placing one and its bounds (rotation is ignored: boxes are unrotated).
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

public class StructureUtils {
    /** getStructureBoundingBox(pos, size, rotation) */
    public static BoundingBox m_177760_(BlockPos pos, Vec3i size, Rotation rotation) {
        return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + size.m_123341_() - 1, pos.m_123342_() + size.m_123342_() - 1, pos.m_123343_() + size.m_123343_() - 1);
    }

    /** getStructureBoundingBox(structure block) */
    public static BoundingBox m_127904_(StructureBlockEntity structure) {
        BlockPos offset = structure.m_59902_();
        BlockPos at = structure.m_58899_().m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
        return m_177760_(at, structure.m_155805_(), Rotation.NONE);
    }

    /**
     * spawnStructure(name, pos, rotation, size, level, flag): puts a structure block at pos for the named template, whose
     * blocks are placed unrotated one block above it (the int and the flag are not used here)
     */
    public static StructureBlockEntity m_127890_(String name, BlockPos pos, Rotation rotation, int size, ServerLevel level,
            boolean flag) {
        StructureBlockEntity structure = new StructureBlockEntity(pos, level.m_8055_(pos));
        level.m_151523_(structure);
        BlockPos at = pos.m_7918_(0, 1, 0);
        level.m_215082_().m_230407_(new ResourceLocation(name)).ifPresent(template -> {
            structure.m_155797_(template.m_163801_());
            template.m_230328_(level, at, at, new StructurePlaceSettings(), level.f_46441_, 2);
        });
        return structure;
    }
}
