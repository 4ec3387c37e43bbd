// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity: type, position, state and level of a block's data object; load/saveAdditional round-trip NBT.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    @Nullable protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean changed;
    protected boolean f_58859_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getType() */
    public BlockEntityType<?> m_58903_() { return type; }

    /** getBlockPos() */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState() */
    public BlockState m_58900_() { return blockState; }

    /** setBlockState(state) */
    public void m_155250_(BlockState state) { this.blockState = state; }

    /** getLevel() */
    @Nullable public Level m_58904_() { return f_58857_; }

    /** setLevel(level) */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** hasLevel() */
    public boolean m_58898_() { return f_58857_ != null; }

    /** setChanged(): marks the data as needing a save. */
    public void m_6596_() { this.changed = true; }

    public boolean isChanged() { return changed; }

    /** isRemoved() */
    public boolean m_58901_() { return f_58859_; }

    /** setRemoved() */
    public void m_7651_() { this.f_58859_ = true; }

    /** load(tag) */
    public void m_142466_(CompoundTag tag) {}

    /** saveAdditional(tag) */
    protected void m_183515_(CompoundTag tag) {}

    /** saveWithoutMetadata(): the data written by saveAdditional. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** saveWithFullMetadata(): data plus position (and id when registered). */
    public CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
}
