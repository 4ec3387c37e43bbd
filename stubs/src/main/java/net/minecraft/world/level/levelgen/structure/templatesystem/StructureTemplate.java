// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: a list of relative block placements, read from a structure file's palette and blocks; placeInWorld sets them through the processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.Vec3i;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Block;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    /** One block of the template at a position relative to its origin. */
    public record StructureBlockInfo(BlockPos pos, BlockState state) {}

    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    /** load(blocks, tag) (SRG id a guess): the blocks of a structure file, each a pos [x, y, z] and a state index into the palette */
    public void m_248985_(HolderGetter<Block> lookup, CompoundTag tag) {
        blocks.clear();
        ListTag palette = tag.m_128437_("palette", Tag.TAG_COMPOUND);
        ListTag list = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag block = list.m_128728_(i);
            ListTag pos = block.m_128437_("pos", Tag.TAG_INT);
            blocks.add(new StructureBlockInfo(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)),
                    NbtUtils.m_247651_(lookup, palette.m_128728_(block.m_128451_("state")))));
        }
    }

    /** placeInWorld(level, offset, pivot, settings, random, flags): false if the template is empty. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) {
            BlockState state = info.state();
            for (StructureProcessor p : settings.m_74411_()) {
                if (state == null) break;
                state = p.process(state);
            }
            if (state != null) level.m_7731_(info.pos().m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_()), state, flags);
        }
        return true;
    }

    /** getSize: the extent of the blocks it holds, measured from the origin */
    public Vec3i m_163801_() {
        int x = 0, y = 0, z = 0;
        for (StructureBlockInfo info : blocks) {
            x = Math.max(x, info.pos().m_123341_() + 1);
            y = Math.max(y, info.pos().m_123342_() + 1);
            z = Math.max(z, info.pos().m_123343_() + 1);
        }
        return new Vec3i(x, y, z);
    }

    /** transform(pos, mirror, rotation, pivot): the position mirrored, then rotated about pivot */
    public static BlockPos m_74593_(BlockPos pos, net.minecraft.world.level.block.Mirror mirror, net.minecraft.world.level.block.Rotation rotation, BlockPos pivot) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (mirror == net.minecraft.world.level.block.Mirror.LEFT_RIGHT) z = -z;
        else if (mirror == net.minecraft.world.level.block.Mirror.FRONT_BACK) x = -x;
        int px = pivot.m_123341_(), pz = pivot.m_123343_();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> new BlockPos(x, y, z);
        };
    }
}
