// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ChunkMap: the server's chunk holder map; keeps the holders it is given and records biome resends;
// sends changed blocks to the players near them; tracks the level's entities: each player in the level sees every other entity of it (no view distance here), its client is sent the entity when it
// starts to, its changes (place, synced data, attributes) each tick, and its removal. (SRG ids of the tracking methods are guesses.)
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

    /** The tracked entities, each with what its tracker (the game's TrackedEntity and ServerEntity) keeps. */
    private final java.util.Map<net.minecraft.world.entity.Entity, Tracked> entityMap = new java.util.LinkedHashMap<>();

    private static final class Tracked {
        /** seenBy: the players whose clients have the entity */
        final java.util.Set<ServerPlayer> seenBy = new java.util.HashSet<>();
        /** The place last sent. */
        net.minecraft.world.phys.Vec3 sentPos;
        float sentYRot;
        float sentXRot;
    }

    /** addEntity: the entity is tracked from now and the level's players start seeing it (a player added starts seeing the others) */
    void m_140199_(net.minecraft.world.entity.Entity entity) {
        entityMap.putIfAbsent(entity, new Tracked());
        updatePlayers();
    }

    /** removeEntity: the clients that saw the entity drop it; a player removed stops seeing the others */
    void m_140331_(net.minecraft.world.entity.Entity entity) {
        if (entity instanceof ServerPlayer player) {
            for (var entry : List.copyOf(entityMap.entrySet())) {
                if (entry.getValue().seenBy.remove(player)) send(player, new net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket(entry.getKey().m_19879_()));
            }
        }
        Tracked tracked = entityMap.remove(entity);
        if (tracked != null) {
            for (ServerPlayer player : tracked.seenBy) send(player, new net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket(entity.m_19879_()));
        }
    }

    /** The blocks changed since the last tick (the game's chunk holders keep them by section). */
    final java.util.Set<net.minecraft.core.BlockPos> changedBlocks = new java.util.LinkedHashSet<>();

    /** tick: each changed block goes to the players near it (broadcastChanges); an entity no longer in the level stops being tracked; the others are
     *  paired with the players now there, then send their changes */
    void m_140421_() {
        List<net.minecraft.core.BlockPos> changed = List.copyOf(changedBlocks);
        changedBlocks.clear();
        for (net.minecraft.core.BlockPos pos : changed) {
            for (ServerPlayer player : m_183262_(new net.minecraft.world.level.ChunkPos(pos), false)) {
                send(player, new net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket(level, pos));
            }
        }
        for (net.minecraft.world.entity.Entity entity : List.copyOf(entityMap.keySet())) {
            if (!level.getAllEntities().contains(entity)) m_140331_(entity);
        }
        updatePlayers();
        for (var entry : List.copyOf(entityMap.entrySet())) sendChanges(entry.getKey(), entry.getValue());
    }

    /** updatePlayers: each player in the level (the entity itself aside) sees the entity; one gone from the level no longer does */
    private void updatePlayers() {
        for (var entry : List.copyOf(entityMap.entrySet())) {
            net.minecraft.world.entity.Entity entity = entry.getKey();
            Tracked tracked = entry.getValue();
            for (ServerPlayer player : List.copyOf(tracked.seenBy)) {
                if (player.m_9236_() != level || !entityMap.containsKey(player)) {
                    tracked.seenBy.remove(player);
                    send(player, new net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket(entity.m_19879_()));
                }
            }
            for (ServerPlayer player : level.m_6907_()) {
                if (player != entity && player.m_9236_() == level && player.f_8906_ != null && tracked.seenBy.add(player)) pair(player, entity);
            }
        }
    }

    /** addPairing: the pairing data is sent, then Forge posts PlayerEvent.StartTracking */
    private void pair(ServerPlayer player, net.minecraft.world.entity.Entity entity) {
        sendPairingData(player, entity);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(player, entity));
    }

    /** sendPairingData: the add packet, the synced values that differ from their defaults, and a living entity's attributes and effects */
    private void sendPairingData(ServerPlayer player, net.minecraft.world.entity.Entity entity) {
        send(player, entity.m_5654_());
        List<net.minecraft.network.syncher.SynchedEntityData.DataValue<?>> data = entity.m_20088_().m_252804_();
        if (data != null) send(player, new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(entity.m_19879_(), data));
        if (entity instanceof net.minecraft.world.entity.LivingEntity living) {
            List<net.minecraft.world.entity.ai.attributes.AttributeInstance> synced = living.m_21204_().instances().stream()
                    .filter(instance -> instance.m_22099_().m_22086_()).toList();
            if (!synced.isEmpty()) send(player, new net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket(entity.m_19879_(), synced));
            for (net.minecraft.world.effect.MobEffectInstance effect : living.m_21220_()) {
                send(player, new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(entity.m_19879_(), effect));
            }
        }
    }

    /** sendChanges: a moved entity's place to those that see it; changed synced values and attributes to them and to the entity itself when a player */
    private void sendChanges(net.minecraft.world.entity.Entity entity, Tracked tracked) {
        net.minecraft.world.phys.Vec3 pos = entity.m_20182_();
        if (!pos.equals(tracked.sentPos) || entity.m_146908_() != tracked.sentYRot || entity.m_146909_() != tracked.sentXRot) {
            tracked.sentPos = pos;
            tracked.sentYRot = entity.m_146908_();
            tracked.sentXRot = entity.m_146909_();
            for (ServerPlayer player : tracked.seenBy) send(player, new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(entity));
        }
        List<net.minecraft.network.syncher.SynchedEntityData.DataValue<?>> data = entity.m_20088_().m_135378_();
        if (data != null) broadcastAndSend(entity, new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(entity.m_19879_(), data));
        if (entity instanceof net.minecraft.world.entity.LivingEntity living && !living.m_21204_().m_22145_().isEmpty()) {
            java.util.Set<net.minecraft.world.entity.ai.attributes.AttributeInstance> dirty = living.m_21204_().m_22145_();
            broadcastAndSend(entity, new net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket(entity.m_19879_(), dirty));
            dirty.clear();
        }
    }

    /** broadcastAndSend: a tracked entity's packet goes to the players that see it, and to the entity itself when a player */
    void broadcastAndSend(net.minecraft.world.entity.Entity entity, net.minecraft.network.protocol.Packet<?> packet) {
        Tracked tracked = entityMap.get(entity);
        if (tracked == null) return;
        for (ServerPlayer player : tracked.seenBy) send(player, packet);
        if (entity instanceof ServerPlayer self) send(self, packet);
    }

    private static void send(ServerPlayer player, net.minecraft.network.protocol.Packet<?> packet) {
        if (player.f_8906_ != null) player.f_8906_.m_9829_(packet);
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
