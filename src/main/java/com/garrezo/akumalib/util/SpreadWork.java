package com.garrezo.akumalib.util;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.blockgen.SimpleBlockPlacer;

/**
 * Per-level work queues drained at the end of every level tick:
 *
 *  - SPHERES: queued sphere carves, worked through under a shared time budget and resumed on the
 *    next tick where they stopped.
 *  - ENTITIES: entities waiting to be added to the level, a fixed number per tick.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpreadWork {

    /** Time budget per level tick for sphere carving. */
    public static final int BUDGET_MILLIS = 15;

    /** Maximum queued entities added per level tick. */
    public static final int ENTITIES_PER_TICK = 64;

    /**
     * One queued carve with a resume cursor. Iteration runs y from top to bottom, then x, then z,
     * and the cursor survives between ticks.
     */
    private static final class Sphere {
        final SimpleBlockPlacer placer;
        final BlockPos origin;
        final int sizeXZ;
        final int sizeY;
        int y;
        int x;
        int z;

        Sphere(SimpleBlockPlacer placer, BlockPos origin) {
            this.placer = placer;
            this.origin = origin;
            this.sizeXZ = placer.getSizeX();
            this.sizeY = placer.getSizeY();
            // The cursor starts at the top layer and the low x/z corner, matching the loop order
            // in carve.
            this.y = sizeY;
            this.x = -sizeXZ;
            this.z = -sizeXZ;
        }

        /** Returns true once the sphere finished; false on budget exhaustion (resume point kept). */
        boolean carve(ServerLevel level, long deadline) {
            var pos = new BlockPos.MutableBlockPos();
            // This is the squared bound that the x*x + z*z + y*y test is compared against.
            int r2 = sizeXZ * sizeY;
            int since = 0;
            // The loops have no initializers, so each call continues from the stored cursor. Inner
            // axes reset only after their row completes.
            for (; y >= -sizeY; y--) {
                for (; x <= sizeXZ; x++) {
                    for (; z <= sizeXZ; z++) {
                        if (x * x + z * z + y * y < r2) {
                            pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                            // Only positions inside the build height that are not already air are
                            // handed to the placer.
                            if (!level.m_151570_(pos) && !level.m_8055_(pos).m_60795_()) {
                                placer.placeNext(level, pos.m_7949_(), placer.getState(), placer.getFlag(), placer.getRule());
                                // Check the clock only every 256 placements.
                                if (++since >= 256) {
                                    since = 0;
                                    if (System.nanoTime() >= deadline) {
                                        // The cursor moves past the block just placed, so the next
                                        // tick does not place it again.
                                        z++;
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                    // The inner axes reset here, after a row or layer finishes, and not at loop
                    // entry. This is why resuming mid-row works.
                    z = -sizeXZ;
                }
                x = -sizeXZ;
            }
            return true;
        }
    }

    /**
     * Weak keys let an unloaded level's queues be collected even if the unload event is missed.
     */
    private static final Map<ServerLevel, ArrayDeque<Sphere>> SPHERES = new WeakHashMap<>();
    private static final Map<ServerLevel, ArrayDeque<Entity>> ENTITIES = new WeakHashMap<>();

    /** Tick cadence of the boil pass while under pressure. */
    public static final int BOIL_EVERY = 4;

    private SpreadWork() {
    }

    /** Queue a sphere carve onto the level (drained by onLevelTick). Calls cleanPlacedPositions first. */
    public static void carve(ServerLevel level, SimpleBlockPlacer placer, BlockPos pos) {
        // Cleared at queue time, not at carve time, so carves queued earlier keep their own state
        // until they drain.
        placer.cleanPlacedPositions();
        SPHERES.computeIfAbsent(level, l -> new ArrayDeque<>()).add(new Sphere(placer, pos.m_7949_()));
    }

    /** Queue an entity to be added to the level on a later tick. Always returns true. */
    public static boolean add(ServerLevel level, Entity entity) {
        // The entity is not in the level until a later tick drains the queue.
        ENTITIES.computeIfAbsent(level, l -> new ArrayDeque<>()).add(entity);
        return true;
    }

    /** Whether the boil pass runs this tick: only when {@code signaled}, and under {@code pressure}
     * only every {@link #BOIL_EVERY} ticks. */
    public static boolean boilsThisTick(boolean signaled, boolean pressure, int tick) {
        // Example: under pressure with BOIL_EVERY = 4, ticks 0, 4 and 8 boil and the others skip.
        // Without pressure, every signaled tick boils.
        return signaled && (!pressure || tick % BOIL_EVERY == 0);
    }

    /** The level's pending work: {@code [0]} queued spheres, {@code [1]} queued entities. */
    public static int[] waiting(ServerLevel level) {
        var spheres = SPHERES.get(level);
        var entities = ENTITIES.get(level);
        return new int[]{spheres == null ? 0 : spheres.size(), entities == null ? 0 : entities.size()};
    }

    /** Adds up to ENTITIES_PER_TICK queued entities, then carves spheres until the budget runs out. */
    public static void tick(ServerLevel level, long budgetNanos) {
        var entities = ENTITIES.get(level);
        if (entities != null) {
            // At most ENTITIES_PER_TICK are added per call. Any remainder waits for the next tick
            // in queue order.
            for (int i = 0; i < ENTITIES_PER_TICK && !entities.isEmpty(); i++) {
                var entity = entities.poll();
                // Entities already removed while waiting are dropped rather than added.
                if (!entity.m_213877_()) {
                    level.m_7967_(entity);
                }
            }
        }
        var spheres = SPHERES.get(level);
        if (spheres != null && !spheres.isEmpty()) {
            // One deadline is shared by all queued spheres. A sphere that runs out of time stays
            // at the head of the queue and resumes first next tick.
            long deadline = System.nanoTime() + budgetNanos;
            while (!spheres.isEmpty() && spheres.peek().carve(level, deadline)) {
                spheres.poll();
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            // 15 ms becomes 15,000,000 ns. Work runs only at the END phase and only on the server.
            tick(level, BUDGET_MILLIS * 1_000_000L);
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload unload) {
        if (unload.getLevel() instanceof ServerLevel level) {
            // Work still queued for an unloaded level is discarded.
            SPHERES.remove(level);
            ENTITIES.remove(level);
        }
    }
}
