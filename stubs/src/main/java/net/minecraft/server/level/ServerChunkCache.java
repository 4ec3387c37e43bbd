// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache: hands out chunk views of its level and keeps region tickets; no generation.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    /** A region ticket as added: type, chunk, radius and value. */
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value) {}

    private final List<Ticket> tickets = new ArrayList<>();
    /** chunkMap */
    public final ChunkMap f_8325_ = new ChunkMap();
    private final net.minecraft.world.level.levelgen.RandomState randomState = new net.minecraft.world.level.levelgen.RandomState();

    /** randomState */
    public net.minecraft.world.level.levelgen.RandomState m_214994_() {
        return randomState;
    }

    public ServerChunkCache(ServerLevel level) {
        super(level);
        this.f_8325_.level = level;
    }

    /** getLoadedChunksCount: the chunk holders the chunk map keeps */
    public int m_8482_() {
        int count = 0;
        for (ChunkHolder ignored : f_8325_.getChunks()) count++;
        return count;
    }

    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.add(new Ticket(type, pos, radius, value));
    }

    public List<Ticket> getTickets() { return tickets; }

    /** broadcastAndSend(entity, packet): every player of the level sees the entity here, so each one (the entity itself included) is sent the packet */
    public void m_8394_(net.minecraft.world.entity.Entity entity, net.minecraft.network.protocol.Packet<?> packet) {
        if (level instanceof ServerLevel server) {
            for (ServerPlayer player : server.m_6907_()) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }
}
