// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkSource: gives chunk views of its level (every chunk is present; nothing is generated).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ChunkSource {
    protected final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** getChunk(x, z, status, load) */
    @Nullable public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        return new LevelChunk(level, new ChunkPos(x, z));
    }

    /** getChunkNow(x, z) */
    @Nullable public LevelChunk m_7131_(int x, int z) {
        return new LevelChunk(level, new ChunkPos(x, z));
    }
}
