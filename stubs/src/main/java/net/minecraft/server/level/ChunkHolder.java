// Stand-in for Minecraft 1.20.1's ChunkHolder: a loaded chunk's holder on the server; holds one chunk.
package net.minecraft.server.level;

public class ChunkHolder {
    @javax.annotation.Nullable
    private final net.minecraft.world.level.chunk.ChunkAccess chunk;

    public ChunkHolder(@javax.annotation.Nullable net.minecraft.world.level.chunk.ChunkAccess chunk) {
        this.chunk = chunk;
    }

    /** Why a chunk could not be loaded. */
    public interface ChunkLoadingFailure {
    }

    /** getLastAvailable: the chunk held, or null */
    @javax.annotation.Nullable
    public net.minecraft.world.level.chunk.ChunkAccess m_140089_() {
        return this.chunk;
    }
}
