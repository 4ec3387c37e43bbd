package com.garrezo.akumalib.util;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

/**
 * Asynchronous random teleport for displacement abilities.
 * <p>
 * Candidate positions are picked first, their chunks' stored NBT is read
 * without loading the chunks, and the {@code Heightmaps} NBT
 * (MOTION_BLOCKING_NO_LEAVES vs OCEAN_FLOOR) decides which candidates are
 * valid. Only the chunk of the chosen candidate is then loaded.
 * <p>
 * The work starts after a delay, and every step that touches the world runs
 * on the server thread via {@code server.execute(...)}.
 * <p>
 * Once the work has started, the provided {@link Runnable} callback fires
 * whether or not a teleport happened, including when the entity dies
 * mid-flight. If the entity is already dead when called, nothing is
 * scheduled and the callback does not fire.
 */
public final class RandomTeleportHelper {

    /**
     * Delay before the chunk reads start.
     */
    private static final long CHUNK_LOAD_DELAY_MS = 1000L;

    private RandomTeleportHelper() {
    }

    public static void findAndTeleportAsync(ServerLevel level, LivingEntity entity,
                                            int minRadius, int maxRadius, int attempts,
                                            double centerX, double centerZ,
                                            int yOffsetAboveSurface,
                                            @Nullable Runnable callback) {

        // Already dead: nothing is scheduled.
        if (!entity.m_6084_()) {
            return;
        }

        // Generate the target (x, z) pairs on the current thread: it is cheap
        // and gives the chunk coords to inspect later.
        final double[] targetX = new double[attempts];
        // With attempts of zero or less, no candidate exists and the callback later fires with no
        // teleport; a negative count throws here.
        final double[] targetZ = new double[attempts];
        for (int attempt = 0; attempt < attempts; attempt++) {
            final double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            // Distance is uniform between minRadius and maxRadius, so points cluster more densely
            // near the centre than a uniform area pick would.
            final double distance = minRadius + level.f_46441_.m_188500_() * (maxRadius - minRadius);
            targetX[attempt] = centerX + Math.cos(angle) * distance;
            targetZ[attempt] = centerZ + Math.sin(angle) * distance;
        }

        // After CHUNK_LOAD_DELAY_MS hop onto the server thread and start
        // the stored-chunk reads.
        CompletableFuture.runAsync(
                () -> level.m_7654_().execute(() ->
                        startChunkReads(level, entity, targetX, targetZ, attempts,
                                yOffsetAboveSurface, callback)),
                CompletableFuture.delayedExecutor(CHUNK_LOAD_DELAY_MS, TimeUnit.MILLISECONDS));
    }

    /**
     * First phase: ask the chunk storage to read the stored NBT of every
     * candidate chunk in parallel, without loading the chunks themselves.
     */
    private static void startChunkReads(ServerLevel level, LivingEntity entity,
                                        double[] targetX, double[] targetZ, int attempts,
                                        int yOffsetAboveSurface, @Nullable Runnable callback) {

        // The entity may have died during the delay. Abort without teleport,
        // but still run the callback.
        if (!entity.m_6084_()) {
            if (callback != null) callback.run();
            return;
        }

        final ServerChunkCache chunkSource = level.m_7726_();
        @SuppressWarnings("unchecked")
        final CompletableFuture<Optional<CompoundTag>>[] reads = new CompletableFuture[attempts];
        for (int attempt = 0; attempt < attempts; attempt++) {
            final BlockPos blockPos = BlockPos.m_274561_(targetX[attempt], 0, targetZ[attempt]);
            reads[attempt] = chunkSource.f_8325_.m_223454_(new ChunkPos(blockPos));
        }

        // allOf completes even if some reads fail; failed reads then count as empty and are
        // skipped.
        CompletableFuture.allOf(reads).whenComplete((ignored, throwable) ->
                // Fase 2: Volver al hilo servidor, elegir best valid y cargar 1 chunk
                level.m_7654_().execute(() ->
                        selectAndTeleport(level, entity, targetX, targetZ, reads, attempts,
                                yOffsetAboveSurface, callback)));
    }

    /**
     * Second phase: pick the first candidate whose stored heightmaps are
     * present and agree, load its chunk and teleport the entity there.
     */
    private static void selectAndTeleport(ServerLevel level, LivingEntity entity,
                                          double[] targetX, double[] targetZ,
                                          CompletableFuture<Optional<CompoundTag>>[] reads,
                                          int attempts, int yOffsetAboveSurface,
                                          @Nullable Runnable callback) {

        if (!entity.m_6084_()) {
            if (callback != null) callback.run();
            return;
        }

        // Bits per heightmap entry, from the world's full build height.
        final int heightmapBits = Mth.m_14163_(level.m_151558_() - level.m_141937_() + 1);
        final int minBuildHeight = level.m_141937_();
        int chosenIndex = -1;
        // Fallback value only; it is used only after a candidate sets it.
        int chosenTopY = level.m_5736_();

        for (int attempt = 0; attempt < attempts; attempt++) {
            // All reads are complete here, so getNow never returns the default for a pending read;
            // a failed read counts as an empty result.
            final Optional<CompoundTag> chunkNbt = reads[attempt].isCompletedExceptionally()
                    ? Optional.empty() : reads[attempt].getNow(Optional.empty());
            if (chunkNbt.isEmpty()) {
                continue;
            }

            final BlockPos blockPos = BlockPos.m_274561_(targetX[attempt], 0, targetZ[attempt]);
            // Local column within the chunk, 0..15; the mask also handles negative coordinates.
            final int xInSection = blockPos.m_123341_() & 15;
            final int zInSection = blockPos.m_123343_() & 15;

            final int surface = readHeightmapValue(chunkNbt.get(), xInSection, zInSection,
                    "MOTION_BLOCKING_NO_LEAVES", heightmapBits);

            if (surface < 0) {
                continue;
            }

            // Both heightmaps must be present and agree on the column, so
            // there is nothing like water above the floor.
            final int oceanFloor = readHeightmapValue(chunkNbt.get(), xInSection, zInSection,
                    "OCEAN_FLOOR", heightmapBits);
            if (oceanFloor < 0 || surface != oceanFloor) {
                continue;
            }

            // Heightmap values are relative to the minimum build height.
            chosenTopY = surface + minBuildHeight;
            chosenIndex = attempt;
            // The first valid candidate wins, not the highest or nearest.
            break;
        }

        if (chosenIndex < 0) {
            // No valid candidate: no teleport.
            if (callback != null) callback.run();
            return;
        }

        final ServerChunkCache chunkSource = level.m_7726_();
        final ChunkPos chunkPosCopy = new ChunkPos(BlockPos.m_274561_(targetX[chosenIndex], 0, targetZ[chosenIndex]));
        final double targetXCopy = targetX[chosenIndex];
        final double targetZCopy = targetZ[chosenIndex];
        final int surfacePlusY = chosenTopY;
        final int offsetCopy = yOffsetAboveSurface;

        // Loads the chosen chunk fully so the teleport lands in a loaded world; the result is
        // ignored and the callback still runs on failure.
        chunkSource.m_8431_(chunkPosCopy.f_45578_, chunkPosCopy.f_45579_, ChunkStatus.f_62326_, true)
                .whenComplete((either, exc) -> level.m_7654_().execute(() -> {
                    if (!entity.m_6084_()) {
                        if (callback != null) callback.run();
                        return;
                    }

                    // Never land below sea level.
                    final int finalY = Math.max(surfacePlusY, level.m_5736_()) + offsetCopy;

                    // Clearing noPhysics and fall distance keeps the moved entity from clipping or
                    // taking fall damage from the jump.
                    entity.f_19794_ = false;
                    entity.m_6021_(targetXCopy, finalY, targetZCopy);
                    entity.f_19789_ = 0f;

                    if (callback != null) callback.run();
                }));
    }

    /**
     * Extracts one column's height, relative to the minimum build height,
     * from the packed {@code Heightmaps} long arrays of a stored chunk's NBT.
     *
     * @param chunkNbt     NBT root of the read chunk
     * @param x            x local of the column (0..15)
     * @param z            z local of the column (0..15)
     * @param key          "MOTION_BLOCKING_NO_LEAVES" or "OCEAN_FLOOR"
     * @param bitsPerValue bits per packed heightmap entry
     * @return the relative height, or -1 if the heightmap is missing or too
     *         short
     */
    private static int readHeightmapValue(CompoundTag chunkNbt, int x, int z,
                                          String key, int bitsPerValue) {
        CompoundTag heightmapRoot = chunkNbt.m_128469_("Heightmaps");
        if (heightmapRoot.m_128456_()) {
            return -1;
        }
        long[] values = heightmapRoot.m_128467_(key);
        if (values.length == 0) {
            return -1;
        }

        int columnIndex = z * 16 + x;
        // Entries never span two longs. Worked example: 9 bits gives 7 per long, so column 100
        // sits in long 14 at bit 18.
        int valuesPerLong = 64 / bitsPerValue;
        int longIndex = columnIndex / valuesPerLong;
        int bitOffset = (columnIndex % valuesPerLong) * bitsPerValue;

        if (longIndex >= values.length) {
            return -1;
        }

        // Heightmap values are unsigned, so a valid height is never negative and -1 stays free as
        // the failure sign.
        long mask = (1L << bitsPerValue) - 1L;
        return (int) ((values[longIndex] >>> bitOffset) & mask);
    }
}
