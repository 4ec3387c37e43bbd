// Stand-in for Forge's net.minecraftforge.common.util.BlockSnapshot: a block position in a level with the state it
// had when the snapshot was taken.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final ResourceKey<Level> dim;
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState replaced;
    private final int flags;

    public BlockSnapshot(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, BlockState state, int flags) {
        this.dim = dim;
        this.level = level;
        this.pos = pos.m_7949_();
        this.replaced = state;
        this.flags = flags;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return create(dim, level, pos, 3);
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, int flag) {
        return new BlockSnapshot(dim, level, pos, level.m_8055_(pos), flag);
    }

    /** The state the block had when the snapshot was taken. */
    public BlockState getReplacedBlock() {
        return replaced;
    }

    /** The state the block has now. */
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public ResourceKey<Level> getDimension() {
        return dim;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getFlag() {
        return flags;
    }
}
