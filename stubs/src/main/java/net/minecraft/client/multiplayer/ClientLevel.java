// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: a client-side Level (isClientSide true) holding the entities it is given
// and the chunks that have reached it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();
    /** The client chunk cache's chunks, by packed position. */
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** getScoreboard: the client's own */
    @Override
    public net.minecraft.world.scores.Scoreboard m_6188_() {
        return scoreboard;
    }

    /** getChunk(chunkX, chunkZ): the chunk the client has; here a chunk reaches the client when first needed (with its first block from the server),
     *  and as the chunk cache takes a chunk's data Forge posts ChunkEvent.Load (not a new chunk) */
    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            chunks.put(ChunkPos.m_45589_(chunkX, chunkZ), chunk);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ChunkEvent.Load(chunk, this, false));
        }
        return chunk;
    }

    /** entitiesForRendering: the level's entities. */
    public Iterable<Entity> m_104735_() {
        return new ArrayList<>(entities);
    }

    /** players: the client players among the level's entities. */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof AbstractClientPlayer player) players.add(player);
        }
        return players;
    }

    /** sendBlockUpdated: the level renderer redraws the block (nothing is drawn here). */
    public void m_7260_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState,
            net.minecraft.world.level.block.state.BlockState newState, int flags) {
    }
}
