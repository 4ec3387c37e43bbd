/*
 * When saveLoad is on, this changes how block collections and restoration snapshots move through
 * tag data. loadBlockCollection is replaced outright. A palette of block names to numbers is built
 * first, then each number in the indices array is looked up and its block's default state is
 * added. After saveBlockSnapshotMap writes its blocks list, each entry's tag is stored in the list
 * element at the same position, taken in the map's iteration order. After loadBlockSnapshotMap
 * runs, that tag and the timestamp are read back into rebuilt entries.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.helpers.NBTHelper;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;

@Mixin(value = NBTHelper.class, remap = false)
public abstract class NBTHelperMixin {
	/**
	 * This key holds an entry's tag inside each block element, and the read hook looks for the
	 * same key.
	 */
	@Unique
	private static final String CONTENTS = "akumalibContents";

	@Inject(method = "loadBlockCollection", at = @At("HEAD"), cancellable = true)
	private static void akumalib$readThePaletteNumbers(CompoundTag nbt, Collection<BlockState> states, CallbackInfo ci) {
		if (!BaseModFixes.saveLoad) return;
		// Cancelling at the head means the original loader never runs while saveLoad is on, so the
		// collection is filled only here.
		ci.cancel();

		// The palette maps block names to the numbers used in "indices"
		final CompoundTag palette = nbt.m_128469_("palette");

		final Map<Integer, Block> blocks = new HashMap<>();
		for (String key : palette.m_128431_()) {
			final ResourceLocation name = ResourceLocation.m_135820_(key);
			// A name that fails to parse, or that has no registered block, stays out of the
			// palette, so any index pointing to it is dropped below.
			final Block block = name == null ? null : ForgeRegistries.BLOCKS.getValue(name);
			if (block != null)
				blocks.put(palette.m_128451_(key), block);
		}

		// Indices without a known block are skipped instead of failing the load
		for (int id : nbt.m_128465_("indices")) {
			final Block block = blocks.get(id);
			if (block != null)
				states.add(block.m_49966_());
		}
	}

	@Inject(method = "saveBlockSnapshotMap", at = @At("RETURN"))
	private static void akumalib$saveTheContents(CompoundTag nbt, Map<BlockPos, ProtectedArea.RestorationEntry> entries, CallbackInfo ci) {
		// There is nothing to add when the setting is off or the map is empty.
		if (!BaseModFixes.saveLoad || entries.isEmpty()) return;

		// Tag type 10 is compound, so only compound elements of the blocks list are returned.
		final ListTag blocks = nbt.m_128437_("blocks", 10);

		int index = 0;
		for (ProtectedArea.RestorationEntry entry : entries.values()) {
			// The loop stops once the map has more entries than the list has elements, which keeps
			// list access in range.
			if (index >= blocks.size()) break;

			if (entry.getTag() != null)
				blocks.m_128728_(index).m_128365_(CONTENTS, entry.getTag().m_6426_());
			// An entry without a tag still advances the index, so list elements and map entries
			// stay paired by position.
			index++;
		}
	}

	@Inject(method = "loadBlockSnapshotMap", at = @At("RETURN"))
	private static void akumalib$readTheContents(Level level, CompoundTag nbt, Map<BlockPos, ProtectedArea.RestorationEntry> entries, CallbackInfo ci) {
		// Without a blocks list there is nothing to read back.
		if (!BaseModFixes.saveLoad || !nbt.m_128441_("blocks")) return;

		final ListTag blocks = nbt.m_128437_("blocks", 10);

		for (int i = 0; i < blocks.size(); i++) {
			final CompoundTag blockTag = blocks.m_128728_(i);

			// Tag type 3 is int, and the three values are taken as x, y and z in that order.
			final ListTag posTag = blockTag.m_128437_("pos", 3);
			final BlockPos pos = new BlockPos(
					posTag.m_128763_(0),
					posTag.m_128763_(1),
					posTag.m_128763_(2)
			);

			// Position and block of the loaded entry are kept; timestamp and stored contents are read back
			final ProtectedArea.RestorationEntry entry = entries.get(pos);
			// Entries are found by position among those the original loader produced. A list
			// element with no matching entry is ignored, and a missing contents key gives a null
			// tag.
			if (entry != null)
				entries.put(pos, new ProtectedArea.RestorationEntry(
						blockTag.m_128454_("timestamp"),
						entry.getPos(),
						entry.getBlock(),
						blockTag.m_128441_(CONTENTS) ? blockTag.m_128469_(CONTENTS) : null
				));
		}
	}

}
