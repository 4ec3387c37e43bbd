// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkAccess: a chunk's position and block reads/writes, here a window onto its level.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    /** getPos() */
    public ChunkPos m_7697_() { return chunkPos; }

    private boolean unsaved;

    /** setUnsaved */
    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }

    /** isUnsaved */
    public boolean m_6344_() { return unsaved; }

    public abstract BlockState m_8055_(BlockPos pos);

    /** setBlockState(pos, state, moving): returns the previous state. */
    @Nullable public abstract BlockState m_6978_(BlockPos pos, BlockState state, boolean moving);
}
