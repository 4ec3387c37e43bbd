// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: keeps set blocks (default air), block entities, entities, dimension, times, game rules and a random; ticks its block entities' tickers; no physics or lighting.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * Unlike the game, no chunks load, no light or neighbours update and build height is unchecked;
 * everything lives in the maps below.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final BiomeManager biomeManager = new BiomeManager(0L);
    private final RecipeManager recipeManager = new RecipeManager();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private Holder<Biome> biome = Holder.m_205709_(new Biome());
    private BlockPos sharedSpawn = BlockPos.f_121853_;
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    protected Level(boolean isClientSide) {
        this(f_46428_, isClientSide);
    }

    /** isClientSide() */
    @Override public boolean m_5776_() { return f_46443_; }

    /** dimension() */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getGameTime() */
    public long m_46467_() { return gameTime; }

    /** getDayTime() */
    public long m_46468_() { return dayTime; }

    public void m_46768_(long time) { this.dayTime = time; }

    public void setGameTime(long time) { this.gameTime = time; }

    /** isNight(): day time within 13000..23000 of the day. */
    public boolean m_46462_() {
        // The game reads sky darkness and has no night in fixed-time dimensions; here day time
        // alone decides, e.g. 37000 → 13000, which is night.
        long t = dayTime % 24000L;
        return t >= 13000L && t < 23000L;
    }

    public GameRules m_46469_() { return gameRules; }

    public RecipeManager m_7465_() { return recipeManager; }

    @Override public RandomSource m_213780_() { return f_46441_; }

    @Override @Nullable public MinecraftServer m_7654_() { return null; }

    /** getScoreboard */
    public abstract net.minecraft.world.scores.Scoreboard m_6188_();

    @Override public ChunkSource m_7726_() { return chunkSource; }

    @Override public BiomeManager m_7062_() { return biomeManager; }

    @Override public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    public void setBiome(Holder<Biome> biome) { this.biome = biome; }

    /** getSharedSpawnPos() */
    public BlockPos m_220360_() { return sharedSpawn; }

    public void setSharedSpawnPos(BlockPos pos) { this.sharedSpawn = pos.m_7949_(); }

    @Override public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(dayTime, 0L);
    }

    // ---- blocks ----

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** tickBlockEntities (SRG id a guess): runs the ticker each kept block entity's block gives for its state */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_46463_() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = m_8055_(be.m_58899_());
            if (be.m_58901_() || !(state.m_60734_() instanceof EntityBlock eb)) continue;
            net.minecraft.world.level.block.entity.BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    /**
     * This is stored even where the block has no block entity, which the game's chunk refuses, and
     * a replaced one is not marked removed.
     */
    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_().m_7949_(), be);
    }

    /** setBlock: written through the chunk, as the game does; false when nothing changed. With flag 2 the change is sent on (sendBlockUpdated). */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only flag 2 acts here; the game also updates neighbours for flag 1, shapes unless 16 is
        // set, and light.
        BlockState old = m_46745_(pos).m_6978_(pos, state, (flags & 64) != 0);
        if (old != null && (flags & 2) != 0) m_7260_(pos, old, state, flags);
        return old != null;
    }

    /** sendBlockUpdated: nothing here; the server and client levels each have their own */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** The chunk's write (LevelChunk.setBlockState): stores the state and its block entity; the replaced state, or null when it is the same. */
    @Nullable public BlockState store(BlockPos pos, BlockState state) {
        // Unlike the game's chunk write, no onRemove or onPlace callbacks run when the block
        // changes.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            }
        } else {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) be.m_155250_(state);
        }
        return old;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean moving) {
        // This always gives air; the game leaves the position's fluid and adds flag 64 when
        // moving.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** isLoaded */
    public boolean m_46805_(BlockPos pos) { return true; }

    @Override public boolean m_46832_(BlockPos from, BlockPos to) { return true; }

    /** getSeaLevel: the overworld's 63 */
    public int m_5736_() { return 63; }

    /** getChunk(chunkX, chunkZ) */
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(this, new ChunkPos(chunkX, chunkZ)); }

    /** The positions of the block entities kept in the level. */
    public java.util.Set<BlockPos> blockEntityPositions() { return blockEntities.keySet(); }

    /** getChunkAt: the chunk of its chunk coordinates */
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    @Override public ChunkAccess m_46865_(BlockPos pos) { return m_46745_(pos); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        // The type is ignored, so all heightmaps count any non-air block; a lone block at y 64
        // gives 65.
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && !e.getValue().m_60795_() && p.m_123342_() + 1 > top) top = p.m_123342_() + 1;
        }
        return top;
    }

    @Override public boolean m_45527_(BlockPos pos) {
        // Any non-air block above hides the sky, even glass, which the game's sky-light check sees
        // through.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > pos.m_123342_() && !e.getValue().m_60795_()) return false;
        }
        return true;
    }

    @Override public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Non-air blocks count as full cubes and entity collisions are not checked, unlike the
        // game's shape-based test.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (e.getValue().m_60795_()) continue;
            if (p.m_123341_() < box.f_82291_ && p.m_123341_() + 1 > box.f_82288_
                    && p.m_123342_() < box.f_82292_ && p.m_123342_() + 1 > box.f_82289_
                    && p.m_123343_() < box.f_82293_ && p.m_123343_() + 1 > box.f_82290_) return false;
        }
        return true;
    }

    @Override public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        return m_9598_().m_255025_(registry);
    }

    /** registryAccess() */
    public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.f_243945_; }

    // ---- entities ----

    /** addFreshEntity: adds the entity as a new one */
    @Override public boolean m_7967_(Entity entity) {
        return addEntity(entity, false);
    }

    /** The entity manager's addEntity(entity, loadedFromDisk): as Forge does, posts EntityJoinLevelEvent first; a cancelled join adds nothing */
    protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        // Duplicates are found by object and reported as added; the game refuses an entity whose
        // UUID is already in use.
        if (entities.contains(entity)) return true;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    /** The level's entity callbacks' onTrackingEnd: the entity, taken out of the list, is told so and Forge posts EntityLeaveLevelEvent. */
    public void entityLeft(Entity entity) {
        entity.onRemovedFromWorld();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityLeaveLevelEvent(entity, this));
    }

    /** getEntity(int id) */
    @Nullable public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    protected static boolean touches(Entity e, AABB box) {
        // Bounds are inclusive, so boxes sharing only a face count as touching, which the game's
        // strict AABB test excludes.
        AABB b = e.m_20191_();
        return b.f_82288_ <= box.f_82291_ && b.f_82291_ >= box.f_82288_
                && b.f_82289_ <= box.f_82292_ && b.f_82292_ >= box.f_82289_
                && b.f_82290_ <= box.f_82293_ && b.f_82293_ >= box.f_82290_;
    }

    private List<Entity> live() {
        List<Entity> all = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_()) all.add(e);
        for (Player p : m_6907_()) if (!all.contains(p) && !p.m_213877_()) all.add(p);
        return all;
    }

    @Override public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : live()) if (e != except && touches(e, box) && filter.test(e)) out.add(e);
        return out;
    }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) if (type.isInstance(e) && touches(e, box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    @Override public <T extends Entity> List<T> m_142425_(net.minecraft.world.level.entity.EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) {
            T t = test.m_141992_(e);
            if (t != null && touches(e, box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    @Override public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** broadcastEntityEvent: no network, does nothing. */
    public void m_7605_(Entity entity, byte event) {}

    // ---- effects (no-ops) ----

    @Override public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {}

    @Override public void close() {}

    /** addParticle: nothing is drawn */
    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** hasChunk(x, z): every chunk of this stand-in level is present. */
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }

    /** destroyBlock(pos, drop, breaker): turns the block into air, its drops rolled first when asked. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable net.minecraft.world.entity.Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) net.minecraft.world.level.block.Block.m_49881_(state, this, pos, m_7702_(pos), breaker, net.minecraft.world.item.ItemStack.f_41583_);
        // This always gives plain air; the game puts back the fluid, so waterlogged blocks leave
        // water.
        return m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Not clamped to 0..1 and with no previous-tick value, unlike the game's rain level.
     */
    private float rainLevel;

    /** setRainLevel */
    public void m_46734_(float level) { this.rainLevel = level; }

    /** isRaining */
    public boolean m_46471_() { return rainLevel > 0.2F; }

    /** isRainingAt(pos): while it rains, everywhere (no sky or biome checks here). */
    public boolean m_46758_(BlockPos pos) { return m_46471_(); }
    /** getHeightmapPos: the column's position just above its top block */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** hasChunkAt: every chunk of this level is at hand (they are made on demand) */
    public boolean m_46749_(BlockPos pos) {
        return true;
    }
    /** levelEvent(type, pos, data): a sound/particle effect for clients; nothing is shown here */
    public void m_46796_(int type, BlockPos pos, int data) {
    }
}
