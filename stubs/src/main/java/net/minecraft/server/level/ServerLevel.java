// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: a Level on the server side with its server, players, data storage and chunk cache (whose chunk map tracks its entities for the players' clients); it ticks its entities (players tick from their connection) and block entities; particles are not sent.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkCache = new ServerChunkCache(this);
    private long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    /** tick: each entity that is not removed and rides nothing ticks through tickNonPassenger, then the block entities */
    public void m_8793_(java.util.function.BooleanSupplier hasTimeLeft) {
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_() && !e.m_20159_()) m_8647_(e);
        m_46463_();
        chunkCache.f_8325_.m_140421_();
    }

    /** getScoreboard: the server's */
    @Override public net.minecraft.world.scores.Scoreboard m_6188_() { return server.m_129896_(); }

    /** tickNonPassenger: the entity ticks (a player ticks from its connection instead), then its passengers */
    public void m_8647_(Entity entity) {
        if (!(entity instanceof ServerPlayer)) entity.m_8119_();
        for (Entity passenger : entity.m_20197_()) m_8662_(entity, passenger);
    }

    /** tickPassenger: a passenger that left the vehicle stops riding; one still riding ticks (a player from its connection), then its own passengers */
    private void m_8662_(Entity vehicle, Entity passenger) {
        if (passenger.m_213877_() || passenger.m_20202_() != vehicle) {
            passenger.m_8127_();
            return;
        }
        if (!(passenger instanceof ServerPlayer)) passenger.m_8119_();
        for (Entity rider : passenger.m_20197_()) m_8662_(passenger, rider);
    }

    /** sendBlockUpdated: the chunk source hears of the change */
    @Override public void m_7260_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState,
            net.minecraft.world.level.block.state.BlockState newState, int flags) {
        chunkCache.m_8450_(pos);
    }

    /** getRecipeManager: the server's */
    @Override public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return server.m_129894_(); }

    /** getSeed() */
    public long m_7328_() { return seed; }

    public void setSeed(long seed) { this.seed = seed; }

    @Override public ServerLevel m_6018_() { return this; }

    @Override public ServerChunkCache m_7726_() { return chunkCache; }

    private final it.unimi.dsi.fastutil.longs.LongSet forcedChunks = new it.unimi.dsi.fastutil.longs.LongOpenHashSet();

    /** getForcedChunks: the packed positions of the chunks forced with /forceload */
    public it.unimi.dsi.fastutil.longs.LongSet m_8902_() { return forcedChunks; }

    /** isNaturalSpawningAllowed(chunk): every chunk ticks here (see m_143319_) */
    public boolean m_183438_(long chunkPos) { return m_143319_(chunkPos); }

    /** setChunkForced(x, z, forced): true when it changed */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        long pos = net.minecraft.world.level.ChunkPos.m_45589_(chunkX, chunkZ);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    /** getDataStorage() */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getStructureManager() */
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** getEntity(UUID) */
    @Nullable public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (id.equals(e.m_20148_()) && !e.m_213877_()) return e;
        return null;
    }

    /** Adding an entity (new or loaded): an entity the server's settings keep out is discarded instead of added. */
    @Override protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (m_143342_(entity)) {
            entity.m_146870_();
            return false;
        }
        if (!super.addEntity(entity, loadedFromDisk)) return false;
        // The level's entity callbacks' onTrackingStart: the chunk map tracks it.
        chunkCache.f_8325_.m_140199_(entity);
        return true;
    }

    /** The entity callbacks' onTrackingEnd: the chunk map stops tracking it, then as any level's. */
    @Override
    public void entityLeft(Entity entity) {
        chunkCache.f_8325_.m_140331_(entity);
        super.entityLeft(entity);
    }

    /** shouldDiscardEntity: animals while the server spawns none, NPCs while it has them off. */
    private boolean m_143342_(Entity entity) {
        return !server.m_6997_() && entity instanceof net.minecraft.world.entity.animal.Animal
                || !server.m_6998_() && entity instanceof net.minecraft.world.entity.npc.Npc;
    }

    /** addLegacyChunkEntities (SRG id a guess): the entities read from a chunk's save join the level as loaded from disk. */
    public void m_143311_(java.util.stream.Stream<Entity> loaded) {
        loaded.forEach(entity -> addEntity(entity, true));
    }

    /** addWithUUID: adds the entity like addFreshEntity. */
    public boolean m_8860_(Entity entity) { return m_7967_(entity); }

    /** areEntitiesLoaded(chunkPos): every chunk counts as loaded. */
    public boolean m_143319_(long chunkPos) { return true; }

    /** sendParticles: nothing is sent; returns 0 players reached. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** sendParticles(player, ...): nothing is sent; returns whether it reached the player (never here). */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, double x, double y,
            double z, int count, double dx, double dy, double dz, double speed) {
        return false;
    }

    /** isPositionEntityTicking: every position ticks here (no chunk loading is simulated) */
    public boolean m_143340_(BlockPos pos) { return true; }

    /** removePlayerImmediately: the player is removed and leaves the level */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return List.copyOf(entities); }
    private final net.minecraft.world.level.StructureManager structures = new net.minecraft.world.level.StructureManager();

    /** structureManager */
    public net.minecraft.world.level.StructureManager m_215010_() {
        return structures;
    }
}
