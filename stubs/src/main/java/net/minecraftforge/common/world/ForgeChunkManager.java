// Stand-in for Forge 1.20.1's net.minecraftforge.common.world.ForgeChunkManager: keeps which chunks each mod has forced (ticking or not) per level; no chunk is actually loaded.
package net.minecraftforge.common.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class ForgeChunkManager {
    private static final Map<ServerLevel, Set<String>> FORCED = new HashMap<>();

    /** Forces (add) or releases the chunk for the mod, owned by the block position; true when the state changed. */
    public static boolean forceChunk(ServerLevel level, String modId, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        String key = modId + "|" + owner.m_121878_() + "|" + ChunkPos.m_45589_(chunkX, chunkZ) + "|" + ticking;
        Set<String> forced = FORCED.computeIfAbsent(level, l -> new HashSet<>());
        return add ? forced.add(key) : forced.remove(key);
    }
}
