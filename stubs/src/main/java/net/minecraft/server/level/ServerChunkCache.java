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

    private final net.minecraft.world.level.chunk.ChunkGenerator generator;

    /** getGenerator */
    public net.minecraft.world.level.chunk.ChunkGenerator m_8481_() {
        return generator;
    }

    public ServerChunkCache(ServerLevel level) {
        super(level);
        // Nothing generates here: the generator's biome source reads the level's biome at each cell.
        this.generator = new net.minecraft.world.level.chunk.ChunkGenerator(new net.minecraft.world.level.biome.BiomeSource() {
            @Override
            public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_203407_(int x, int y, int z,
                    net.minecraft.world.level.biome.Climate.Sampler sampler) {
                return level.m_204166_(new net.minecraft.core.BlockPos(x << 2, y << 2, z << 2));
            }
        }) {
        };
        this.f_8325_.level = level;
    }

    /** getChunkFuture(x, z, status, load): every chunk is present here, so it completes at once with the chunk */
    public java.util.concurrent.CompletableFuture<com.mojang.datafixers.util.Either<net.minecraft.world.level.chunk.ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(
            int x, int z, net.minecraft.world.level.chunk.ChunkStatus status, boolean load) {
        return java.util.concurrent.CompletableFuture.completedFuture(com.mojang.datafixers.util.Either.left(m_7587_(x, z, status, load)));
    }

    /** getLoadedChunksCount: the chunk holders the chunk map keeps */
    public int m_8482_() {
        int count = 0;
        for (ChunkHolder ignored : f_8325_.m_140416_()) count++;
        return count;
    }

    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.add(new Ticket(type, pos, radius, value));
    }

    public List<Ticket> getTickets() { return tickets; }

    /** removeRegionTicket: drops one ticket equal to the one given */
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.remove(new Ticket(type, pos, radius, value));
    }

    /** blockChanged: the chunk map sends the block to the players near it at its next tick */
    public void m_8450_(net.minecraft.core.BlockPos pos) {
        f_8325_.changedBlocks.add(pos.m_7949_());
    }

    /** broadcastAndSend(entity, packet): the chunk map sends the packet to the players that see the entity, and to the entity itself when a player */
    public void m_8394_(net.minecraft.world.entity.Entity entity, net.minecraft.network.protocol.Packet<?> packet) {
        f_8325_.broadcastAndSend(entity, packet);
    }
}
