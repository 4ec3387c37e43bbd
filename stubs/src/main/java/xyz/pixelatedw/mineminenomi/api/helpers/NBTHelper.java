// Stand-in for the base mod's NBTHelper: the block collection and block snapshot NBT helpers.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;

public class NBTHelper {
    /** Adds the default state of the block of each number in "indices", as the "palette" (block name to number) gives it. */
    public static void loadBlockCollection(CompoundTag nbt, Collection<BlockState> states) {
        CompoundTag palette = nbt.m_128469_("palette");
        Map<Integer, Block> blocks = new HashMap<>();
        for (String name : palette.m_128431_()) {
            blocks.put(palette.m_128451_(name), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name)));
        }
        for (int id : nbt.m_128465_("indices")) {
            states.add(blocks.get(id).m_49966_());
        }
    }

    /** Writes the entries as the "blocks" list: each with its position (three ints), timestamp and block name. */
    public static void saveBlockSnapshotMap(CompoundTag nbt, Map<BlockPos, ProtectedArea.RestorationEntry> entries) {
        ListTag blocks = new ListTag();
        for (ProtectedArea.RestorationEntry entry : entries.values()) {
            CompoundTag tag = new CompoundTag();
            ListTag pos = new ListTag();
            pos.add(IntTag.m_128679_(entry.getPos().m_123341_()));
            pos.add(IntTag.m_128679_(entry.getPos().m_123342_()));
            pos.add(IntTag.m_128679_(entry.getPos().m_123343_()));
            tag.m_128365_("pos", pos);
            tag.m_128356_("timestamp", entry.getTimestamp());
            tag.m_128359_("block", ForgeRegistries.BLOCKS.getKey(entry.getBlock().m_60734_()).toString());
            blocks.add(tag);
        }
        nbt.m_128365_("blocks", blocks);
    }

    /** Reads back what saveBlockSnapshotMap wrote, each entry with the default state of its block and no contents. */
    public static void loadBlockSnapshotMap(Level level, CompoundTag nbt, Map<BlockPos, ProtectedArea.RestorationEntry> entries) {
        ListTag blocks = nbt.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag tag = blocks.m_128728_(i);
            ListTag pos = tag.m_128437_("pos", 3);
            BlockPos at = new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2));
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("block")));
            entries.put(at, new ProtectedArea.RestorationEntry(tag.m_128454_("timestamp"), at, block.m_49966_(), null));
        }
    }
}
