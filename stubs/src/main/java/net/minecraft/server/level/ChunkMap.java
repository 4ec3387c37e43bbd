// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ChunkMap: the server's chunk holder map; keeps the holders it is given and records biome resends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final List<ChunkAccess> resent = new ArrayList<>();

    private final List<ChunkHolder> holders = new ArrayList<>();
    /** The level whose chunks these are. */
    ServerLevel level;

    /** getPlayers(chunk, onlyOnEdge): the level's players within 10 chunks of it (the edge is not told apart here) */
    public List<ServerPlayer> m_183262_(net.minecraft.world.level.ChunkPos chunk, boolean onlyOnEdge) {
        List<ServerPlayer> near = new ArrayList<>();
        if (level == null) return near;
        for (ServerPlayer player : level.m_6907_()) {
            net.minecraft.world.level.ChunkPos at = new net.minecraft.world.level.ChunkPos(player.m_20183_());
            if (Math.abs(at.f_45578_ - chunk.f_45578_) <= 10 && Math.abs(at.f_45579_ - chunk.f_45579_) <= 10) near.add(player);
        }
        return near;
    }

    /** Host side: keeps a holder of a loaded chunk. */
    public void addHolder(ChunkHolder holder) {
        this.holders.add(holder);
    }

    private final java.util.Map<net.minecraft.world.level.ChunkPos, net.minecraft.nbt.CompoundTag> stored = new java.util.HashMap<>();

    /** Host side: keeps a chunk's saved data, as region files would. */
    public void storeChunk(net.minecraft.world.level.ChunkPos pos, net.minecraft.nbt.CompoundTag tag) {
        this.stored.put(pos, tag);
    }

    /** read(pos): the chunk's saved data, if any was stored */
    public java.util.concurrent.CompletableFuture<java.util.Optional<net.minecraft.nbt.CompoundTag>> m_223454_(net.minecraft.world.level.ChunkPos pos) {
        return java.util.concurrent.CompletableFuture.completedFuture(java.util.Optional.ofNullable(this.stored.get(pos)));
    }

    /** getChunks: the holders of the loaded chunks */
    protected Iterable<ChunkHolder> m_140416_() {
        return this.holders;
    }

    /** m_140353_(hasMoreTime) (SRG id a guess): unloads held chunks while there is time (nothing keeps them loaded here) */
    protected void m_140353_(java.util.function.BooleanSupplier hasMoreTime) {
        while (!this.holders.isEmpty() && hasMoreTime.getAsBoolean()) {
            this.holders.remove(this.holders.size() - 1);
        }
    }

    /** resendBiomesForChunks: clients would be sent the chunks' biomes; the chunks are recorded. */
    public void m_274524_(List<? extends ChunkAccess> chunks) {
        this.resent.addAll(chunks);
    }

    /** The chunks whose biomes were resent so far. */
    public List<ChunkAccess> resentBiomes() {
        return this.resent;
    }
}
