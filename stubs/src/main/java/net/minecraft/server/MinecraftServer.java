// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: keeps levels by dimension key, the player list,
// advancements, recipes, loot data, profiles, the tick count and the ticks' lengths; tasks from other threads run at the next tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();
    private final LootDataManager lootData = new LootDataManager();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final MultiPackResourceManager resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA);
    private final StructureTemplateManager structureManager = new StructureTemplateManager(resourceManager,
            net.minecraft.core.RegistryAccess.f_243945_.m_255025_(net.minecraft.core.registries.Registries.f_256747_));
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final boolean dedicated;
    private final WorldData worldData;
    private Thread serverThread = Thread.currentThread();
    private int tickCount;
    /** tickTimes: the last 100 ticks' lengths in nanoseconds (SRG id a guess) */
    public final long[] f_129748_ = new long[100];
    /** averageTickTime: the ticks' length in milliseconds, smoothed (SRG id a guess) */
    private float f_129747_;

    public MinecraftServer(boolean dedicated, WorldData worldData) {
        this.dedicated = dedicated;
        this.worldData = worldData;
    }

    /** Adds (or replaces) the level of its dimension. */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /** getLevel(dimension): null when there is no such level */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** overworld */
    /** registryAccess(): the shared registries the levels use */
    public net.minecraft.core.RegistryAccess m_206579_() {
        return net.minecraft.core.RegistryAccess.f_243945_;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** getScoreboard */
    public net.minecraft.world.scores.Scoreboard m_129896_() {
        return scoreboard;
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return lootData;
    }

    /** getProfileCache */
    public GameProfileCache m_129927_() {
        return profileCache;
    }

    /** getResourceManager: the server data packs (the host adds packs to it) */
    public ResourceManager m_177941_() {
        return resourceManager;
    }

    /** getStructureManager (SRG id a guess): the structure templates, read from the data packs */
    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    /** getWorldData */
    public WorldData m_129910_() {
        return worldData;
    }

    /** isSpawningAnimals (SRG id a guess): the integrated server has no setting that turns it off */
    public boolean m_6997_() {
        return true;
    }

    /** areNpcsEnabled (SRG id a guess): the integrated server has no setting that turns it off */
    public boolean m_6998_() {
        return true;
    }

    /** isDedicatedServer */
    public boolean m_6982_() {
        return dedicated;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** Runs the task now on the server thread, otherwise at the start of the next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) task.run();
        else tasks.add(task);
    }

    /** tickServer: runs queued tasks, then counts the tick (the thread calling it becomes the server thread) */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        long start = System.nanoTime();
        serverThread = Thread.currentThread();
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        tickCount++;
        long took = System.nanoTime() - start;
        f_129748_[tickCount % 100] = took;
        f_129747_ = f_129747_ * 0.8F + took / 1000000.0F * 0.19999999F;
    }

    /** getAverageTickTime: the ticks' smoothed length in milliseconds (SRG id a guess) */
    public float m_129903_() {
        return f_129747_;
    }

}
