// Stand-in for the base mod's ProtectedArea: a cube around a centre where block destruction and abilities can be restricted.
package xyz.pixelatedw.mineminenomi.api.protection;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.BlockPos;
import javax.annotation.Nullable;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ProtectedArea {
    private final int x;
    private final int y;
    private final int z;
    private final int size;
    private boolean allowBlockDestruction;
    private boolean allowAbilities = true;
    private final Set<ResourceLocation> bannedAbilities = new HashSet<>();

    /** A cube of the given half-size around x, y, z. */
    public ProtectedArea(int x, int y, int z, int size) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
    }

    public boolean isInside(int px, int py, int pz) {
        return Math.abs(px - this.x) <= this.size && Math.abs(py - this.y) <= this.size && Math.abs(pz - this.z) <= this.size;
    }

    public boolean canDestroyBlocks() {
        return this.allowBlockDestruction;
    }

    public void setAllowBlockDestruction(boolean allow) {
        this.allowBlockDestruction = allow;
    }

    private boolean restoreBlocks;
    private final java.util.Map<BlockPos, RestorationEntry> restorationMap = new java.util.HashMap<>();

    public boolean canRestoreBlocks() {
        return this.restoreBlocks;
    }

    public void setRestoreBlocks(boolean restore) {
        this.restoreBlocks = restore;
    }

    /** The blocks waiting to be put back, by position. */
    public java.util.Map<BlockPos, RestorationEntry> getRestorationMap() {
        return this.restorationMap;
    }

    /** Records the block there (and its block entity's data) to be put back later; a position already queued keeps its first entry. */
    public void queueForRestoration(net.minecraft.server.level.ServerLevel level, BlockPos pos) {
        net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(pos);
        this.restorationMap.putIfAbsent(pos.m_7949_(), new RestorationEntry(level.m_46467_(), pos.m_7949_(), level.m_8055_(pos),
                be == null ? null : be.m_187480_()));
    }

    public void setAllowAbilities(boolean allow) {
        this.allowAbilities = allow;
    }

    public void banAbility(ResourceLocation ability) {
        this.bannedAbilities.add(ability);
    }

    public boolean canUseAbility(AbilityCore<?> core) {
        return this.allowAbilities && (core == null || !this.bannedAbilities.contains(core.getRegistryKey()));
    }

    /** A block to put back: when it was taken, where, the block state and its block entity data (or null). */
    public static class RestorationEntry {
        private final long timestamp;
        private final BlockPos pos;
        private final BlockState block;
        @Nullable
        private final CompoundTag tag;

        public RestorationEntry(long timestamp, BlockPos pos, BlockState block, @Nullable CompoundTag tag) {
            this.timestamp = timestamp;
            this.pos = pos;
            this.block = block;
            this.tag = tag;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public BlockPos getPos() {
            return this.pos;
        }

        public BlockState getBlock() {
            return this.block;
        }

        @Nullable
        public CompoundTag getTag() {
            return this.tag;
        }
    }
}
