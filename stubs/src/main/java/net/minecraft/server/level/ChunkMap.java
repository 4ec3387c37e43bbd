// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ChunkMap: the server's chunk holder map; here it only records biome resends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final List<ChunkAccess> resent = new ArrayList<>();

    /** resendBiomesForChunks: clients would be sent the chunks' biomes; the chunks are recorded. */
    public void m_274524_(List<? extends ChunkAccess> chunks) {
        this.resent.addAll(chunks);
    }

    /** The chunks whose biomes were resent so far. */
    public List<ChunkAccess> resentBiomes() {
        return this.resent;
    }
}
