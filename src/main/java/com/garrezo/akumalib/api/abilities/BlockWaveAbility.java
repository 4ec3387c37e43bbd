package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Base for abilities that work terrain as a wave spreading outward from a centre.
 *
 * <p>Subclasses provide two hooks — {@link #canAffectBlock} decides what may be touched and
 * {@link #processBlock} does the touching — and the base owns the rest: the wave size (snapshotted at
 * {@link #prepareWave} and scaled by {@link AkumaSize.Family#REACH}), the eligible column set in
 * centre-out order (skipping the {@link #innerSafeRadiusSq} ring around the centre), the per-tick block
 * budget, and the optional tick sound.
 *
 * <p>Set up the tuning fields before {@link #prepareWave}; only {@link #canAffectBlock} and
 * {@link #processBlock} are mandatory.
 */

public abstract class BlockWaveAbility extends Ability {
    /** Block-update flags: notify clients and don't cascade neighbour shape updates. */
    protected static final int SET_BLOCK_FLAGS = 2 | 16;

    /**
     * Caps how far below the surface a terrain-following column walks looking for its crust, so a
     * column over a deep void or cave costs at most 129 block reads.
     */
    private static final int MAX_COLUMN_SCAN = 128;

    // --- Tunable wave shape ---
    /** Baseline horizontal radius of the wave, before size scaling. */
    protected int waveRadius = 80;
    /** The wave's actual radius after size scaling, snapshotted in {@link #prepareWave}. */
    private int sizedRadius = 80;
    /** How far below the centre's Y the default block band reaches. */
    protected int waveDepth = 34;

    // --- Throughput ---
    /** Block budget per server tick for {@link #tickWave}. */
    protected int blocksPerTick = 20_000;

    // --- Wave behaviour ---
    /** Squared radius around the centre whose columns the wave skips. */
    protected int innerSafeRadiusSq = 3 * 3;
    /** When {@code true} each column affects only its surface block rather than a vertical band. */
    protected boolean surfaceOnly = false;
    /**
     * When {@code true} each column follows the world heightmap: it finds the top of its crust
     * ({@link #crustDepth} blocks counted by {@link #countsTowardsCrust} below the surface) and works
     * every block from there up to the surface that {@link #canAffectBlock} allows.
     */
    protected boolean followTerrain = false;
    /** How many counted blocks below the surface a terrain-following column reaches. */
    protected int crustDepth = 7;

    private int[] columnsX;
    private int[] columnsZ;
    private int columnIndex;
    private BlockPos waveCenter;
    private int waveSoundTick;
    private boolean waveComplete;

    protected BlockWaveAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    /** Whether {@link #processBlock} should be allowed to touch this block at all. */
    protected abstract boolean canAffectBlock(LivingEntity entity, BlockPos pos, BlockState state);

    /** Apply the ability to one block inside the wave. */
    protected abstract void processBlock(LivingEntity entity, BlockPos pos, BlockState state);

    /**
     * Called once per column, with its world X/Z and squared distance from the centre, before any
     * block in it is processed.
     */
    protected void onColumnStart(LivingEntity entity, int x, int z, int distanceSq) {}

    /**
     * Called at the end of a wave tick that processed columns, with the squared distance just
     * reached.
     */
    protected void onFrontierTick(LivingEntity entity, int distanceSq) {}

    /**
     * Whether a terrain block counts toward the {@linkplain #crustDepth crust} of a
     * terrain-following column. The default counts any non-air block.
     */
    protected boolean countsTowardsCrust(BlockState state) {
        return !state.m_60795_();
    }

    /** Fired once when the whole set of columns has been processed. */
    protected void onWaveComplete(LivingEntity entity) {}

    /** Fired when the wave stops via {@link #stopWave}. */
    protected void onWaveCleanup(LivingEntity entity) {}

    /** Sound played every 10 wave ticks while the wave runs; {@code null} (the default) is silent. */
    protected SoundEvent getWaveTickSound() {
        return null;
    }

    /** Particles at the expanding frontier; called with the radius just reached. No-op by default. */
    protected void spawnFrontierParticles(LivingEntity entity, BlockPos waveCenter, int progressRadius) {}

    // --- Wave driving -----------------------------------------------------------------------

    /** {@code true} while a wave is prepared and not stopped. */
    protected final boolean isWaveActive() {
        return this.columnsX != null;
    }

    /** The wave's actual radius after size scaling. */
    protected final int getWaveRadius() {
        return this.sizedRadius;
    }

    /** Whether the prepared wave has processed all of its columns. */
    protected final boolean isWaveDone() {
        return this.waveComplete;
    }

    /** The prepared wave's centre (null before {@link #prepareWave}). */
    protected final BlockPos getWaveCenter() {
        return this.waveCenter;
    }

    /** Columns processed so far. */
    protected final int getWaveProgress() {
        return this.columnIndex;
    }

    /** Total columns in the prepared wave (0 before {@link #prepareWave}). */
    protected final int getWaveColumnsTotal() {
        return this.columnsX == null ? 0 : this.columnsX.length;
    }

    /**
     * Snapshot the wave's size and build its eligible-column set in centre-out order. Server side
     * only.
     */
    protected final void prepareWave(LivingEntity entity, BlockPos waveCenter) {
        if (entity.m_9236_().m_5776_()) return;
        // The size factor scales the baseline radius; rounding can reach 0 for a small factor, so
        // the radius is clamped to at least 1 to keep a non-empty square to scan.
        this.sizedRadius = Math.max(1, Math.round(this.waveRadius * AkumaSize.factor(entity, this, AkumaSize.Family.REACH)));
        int radius = this.sizedRadius;
        int radiusSq = radius * radius;
        List<int[]> columns = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int distanceSq = x * x + z * z;
                // Columns outside the circle or inside the inner safe ring are skipped. With the
                // default 3*3, the nine-block-squared disc around the centre is never touched.
                if (distanceSq > radiusSq || distanceSq <= this.innerSafeRadiusSq) continue;
                columns.add(new int[] { x, z, distanceSq });
            }
        }
        // Sorting by squared distance gives the centre-out order that makes the wave spread as a
        // ring; columns at equal distance keep their scan order because the list sort is stable.
        columns.sort(Comparator.comparingInt(column -> column[2]));
        this.columnsX = new int[columns.size()];
        this.columnsZ = new int[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            this.columnsX[i] = columns.get(i)[0];
            this.columnsZ[i] = columns.get(i)[1];
        }
        // Preparing again discards any previous progress, so a wave can be restarted without
        // calling stopWave first.
        this.columnIndex = 0;
        this.waveCenter = waveCenter;
        this.waveSoundTick = 0;
        this.waveComplete = false;
    }

    /** One wave tick within the {@link #blocksPerTick} budget; call from the ability's tick hook. */
    protected final void tickWave(LivingEntity entity) {
        if (this.columnsX == null) return;
        if (entity.m_9236_().m_5776_()) return;
        int budget = this.blocksPerTick;
        int reachedSq = -1;
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
        BlockPos waveCenter = this.waveCenter;
        // The budget is only checked between columns, so a tick may overshoot it by up to one
        // column's block count.
        while (budget > 0 && this.columnIndex < this.columnsX.length) {
            int x = this.columnsX[this.columnIndex];
            int z = this.columnsZ[this.columnIndex];
            reachedSq = x * x + z * z;
            budget -= processColumn(entity, waveCenter, mut, x, z);
            this.columnIndex++;
        }
        this.endWaveTick(entity, waveCenter, reachedSq);
    }

    /**
     * One wave tick processing every remaining column up to {@code distanceSq}, given in baseline
     * (unscaled) units.
     */
    protected final void tickWaveUpToDistance(LivingEntity entity, int distanceSq) {
        // Scale the limit from the baseline radius to the sized one.
        distanceSq = (int) Math.min(Integer.MAX_VALUE, (long) distanceSq * this.sizedRadius * this.sizedRadius
                / Math.max(1, this.waveRadius * this.waveRadius));
        if (this.columnsX == null) return;
        if (entity.m_9236_().m_5776_()) return;
        int reachedSq = -1;
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
        BlockPos waveCenter = this.waveCenter;
        while (this.columnIndex < this.columnsX.length) {
            int x = this.columnsX[this.columnIndex];
            int z = this.columnsZ[this.columnIndex];
            int columnSq = x * x + z * z;
            // Columns are sorted by distance, so the first one past the limit ends the tick.
            if (columnSq > distanceSq) break;
            reachedSq = columnSq;
            processColumn(entity, waveCenter, mut, x, z);
            this.columnIndex++;
        }
        this.endWaveTick(entity, waveCenter, reachedSq);
    }

    /** Processes one column of the wave; returns the blocks it touched (for the tick budget). */
    private int processColumn(LivingEntity entity, BlockPos waveCenter, BlockPos.MutableBlockPos mut, int x, int z) {
        // The squared distance is recomputed rather than stored, because prepareWave keeps only X
        // and Z per column.
        int distanceSq = x * x + z * z;
        int bx = waveCenter.m_123341_() + x;
        int bz = waveCenter.m_123343_() + z;
        int touched = 0;
        this.onColumnStart(entity, bx, bz, distanceSq);
        if (this.followTerrain) {
            touched += processTerrainColumn(entity, bx, bz);
        } else if (this.surfaceOnly) {
            BlockPos surfacePos = findSurfaceBlock(entity, new BlockPos(bx, waveCenter.m_123342_(), bz));
            if (surfacePos != null) {
                BlockState state = entity.m_9236_().m_8055_(surfacePos);
                if (this.canAffectBlock(entity, surfacePos, state)) {
                    this.processBlock(entity, surfacePos, state);
                }
            }
            // A surface-only column counts as one block for the budget even when no surface block
            // is found.
            touched = 1;
        } else {
            // The band's half-height follows a sphere of the sized radius. With radius 80 at
            // distance² 3600, subHeight is sqrt(2800), which is 52. The band is then clamped to
            // waveDepth below the centre and to the radius above it.
            int subHeight = (int) Math.sqrt(this.sizedRadius * this.sizedRadius - distanceSq);
            int bandMin = Math.max(-this.waveDepth + 1, -subHeight);
            int bandMax = Math.min(this.sizedRadius, subHeight);
            for (int yOff = bandMin; yOff <= bandMax; yOff++) {
                mut.m_122178_(bx, waveCenter.m_123342_() + yOff, bz);
                BlockState state = entity.m_9236_().m_8055_(mut);
                if (this.canAffectBlock(entity, mut, state)) {
                    // mut is reused across the loop, so an immutable copy is handed to
                    // processBlock in case it keeps the position.
                    this.processBlock(entity, mut.m_7949_(), state);
                }
                touched++;
            }
        }
        return touched;
    }

    /** The frontier's bookkeeping after a tick's columns: sound, particles, progress hook, completion. */
    private void endWaveTick(LivingEntity entity, BlockPos waveCenter, int reachedSq) {

        // The sound counter advances on every wave tick, including ticks that reached no column,
        // so the sound keeps its 10-tick cadence.
        this.waveSoundTick++;
        SoundEvent soundEvent = this.getWaveTickSound();
        if (soundEvent != null && this.waveSoundTick % 10 == 0) {
            // Progress runs 0 to 1, raising the volume from 1.5 to 3.0 as the wave nears
            // completion.
            float progress = (float) this.columnIndex / this.columnsX.length;
            entity.m_9236_().m_5594_(null, waveCenter, soundEvent, SoundSource.PLAYERS, 1.5F + progress * 1.5F, 0.7F + entity.m_9236_().f_46441_.m_188501_() * 0.3F);
        }
        // reachedSq stays -1 when no column was processed this tick, so the particle and frontier
        // hooks fire only on ticks that advanced.
        if (reachedSq >= 0) {
            this.spawnFrontierParticles(entity, waveCenter, (int) Math.sqrt(reachedSq));
            this.onFrontierTick(entity, reachedSq);
        }

        // The flag makes onWaveComplete fire once, even though later ticks still land here after
        // the last column.
        if (!this.waveComplete && this.columnIndex >= this.columnsX.length) {
            this.waveComplete = true;
            this.onWaveComplete(entity);
        }
    }

    /** Drains the wave in one burst. */
    protected final void finishWaveInstantly(LivingEntity entity) {
        if (this.columnsX == null) return;
        int saved = this.blocksPerTick;
        // Raising the budget lets a single tickWave drain everything; the old value is restored
        // afterwards so later ticks keep the normal pace.
        this.blocksPerTick = Integer.MAX_VALUE;
        this.tickWave(entity);
        this.blocksPerTick = saved;
    }

    /** Clears the wave and fires the cleanup hook. Safe to call any time. */
    protected final void stopWave(LivingEntity entity) {
        // The hook runs before the fields are cleared, so it can still read the centre and
        // progress.
        this.onWaveCleanup(entity);
        this.columnsX = null;
        this.columnsZ = null;
        this.columnIndex = 0;
        this.waveCenter = null;
        this.waveSoundTick = 0;
        this.waveComplete = false;
    }

    /**
     * A terrain-following column: walks down from the world surface to find the top of its
     * {@linkplain #crustDepth crust}, then works every block from there up to the surface that
     * {@link #canAffectBlock} allows. Returns the blocks visited.
     */
    private int processTerrainColumn(LivingEntity entity, int x, int z) {
        Level level = entity.m_9236_();
        int minY = level.m_141937_();
        // The heightmap gives the first free Y above the column; subtracting one gives the top
        // block.
        int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        if (surface < minY) return 0;
        int deepest = Math.max(minY, surface - MAX_COLUMN_SCAN);
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
        int touched = 0;

        // Walk down until crustDepth counted blocks are found; crustCutY ends on the lowest
        // non-air block seen.
        int crustCutY = surface;
        for (int y = surface, counted = 0; y >= deepest && counted < this.crustDepth; y--) {
            mut.m_122178_(x, y, z);
            BlockState state = level.m_8055_(mut);
            // Air is skipped without moving the cut. Non-counted solids do lower the cut but don't
            // use up crustDepth.
            if (state.m_60795_()) continue;
            crustCutY = y;
            if (!this.countsTowardsCrust(state)) continue;
            counted++;
        }
        // If the walk hits the scan limit, the cut stays at the lowest non-air block found, so a
        // sparse column is still worked down to that point.
        for (int y = crustCutY; y <= surface; y++) {
            mut.m_122178_(x, y, z);
            BlockState state = level.m_8055_(mut);
            if (this.canAffectBlock(entity, mut, state)) {
                this.processBlock(entity, mut.m_7949_(), state);
            }
            touched++;
        }
        return touched;
    }

    // --- Helpers ----------------------------------------------------------------------------

    /** Resolves a tracked entity UUID to a living entity, or null if it is unloaded or dead. */
    protected final LivingEntity findEntityByUuid(LivingEntity entity, UUID uuid) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(uuid) instanceof LivingEntity living && living.m_6084_()) {
            return living;
        }
        return null;
    }

    /**
     * Finds the topmost block within a small band around {@code pos} whose top face is sturdy and
     * whose block above is open (air, non-blocking or replaceable).
     */
    private BlockPos findSurfaceBlock(LivingEntity entity, BlockPos pos) {
        // The scan runs top-down from 4 above to 8 below, so the highest qualifying block wins.
        for (int yOffset = 4; yOffset >= -8; yOffset--) {
            BlockPos checkPos = pos.m_7918_(0, yOffset, 0);
            if (!entity.m_9236_().m_8055_(checkPos).m_60783_(entity.m_9236_(), checkPos, Direction.UP)) {
                continue;
            }
            BlockState above = entity.m_9236_().m_8055_(checkPos.m_7494_());
            // The block above counts as open when it is air, doesn't block motion, or can be
            // replaced.
            if (above.m_60795_() || !above.m_280555_() || above.m_247087_()) {
                return checkPos;
            }
        }
        return null;
    }
}
