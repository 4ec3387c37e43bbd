// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk: a loaded chunk that reads and writes its level's blocks.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    /** getLevel() */
    public Level m_62953_() { return level; }

    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    @Override @Nullable public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        BlockState old = level.m_8055_(pos);
        level.m_7731_(pos, state, 0);
        return old;
    }

    @Override public boolean equals(Object o) {
        return o instanceof LevelChunk c && c.level == level && c.chunkPos.equals(chunkPos);
    }

    @Override public int hashCode() { return chunkPos.hashCode(); }
}
