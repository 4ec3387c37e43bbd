package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.AkumaServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Spawn position choice for structure spawners: find somewhere the entity can really stand,
 * preferring the given spot, then shuffled spots around the spawner, while keeping line of sight
 * to the spawner.
 */
public final class StructureSpawnerPlacement {

    /**
     * With this range the search covers a 4x4 block of x/z offsets from -1 to 2. That grid is not
     * centered on the spawner.
     */
    public static final int MIN_OFFSET = -1;
    public static final int MAX_OFFSET = 2;

    private StructureSpawnerPlacement() {
    }

    public static boolean enabled() {
        // Defaults to enabled before the server config has loaded, so early spawns still get the
        // fixed placement.
        return !AkumaServerConfig.SPEC.isLoaded() || AkumaServerConfig.FIX_STRUCTURE_SPAWNER_PLACEMENT.get();
    }

    /** Pick the entity's spawn spot. {@code preferred} is returned untouched when the entity fits
     * there and it is in sight of the spawner. */
    public static BlockPos place(Level level, Entity entity, BlockPos spawner, BlockPos preferred) {
        // A candidate is valid only when the entity both fits there and has line of sight to the
        // spawner.
        return choose(spawner, preferred, level.m_213780_(),
                pos -> fits(level, entity, pos) && inSightOfSpawner(level, entity, spawner, pos));
    }

    /** The placement search: the preferred spot, then shuffled neighbors within
     * {@code [MIN_OFFSET, MAX_OFFSET]} of the spawner's x/z, then the spawner's own position, and
     * finally the block above the spawner. */
    public static BlockPos choose(BlockPos spawner, BlockPos preferred, RandomSource random,
                                  Predicate<BlockPos> valid) {
        if (valid.test(preferred)) {
            return preferred;
        }
        List<BlockPos> candidates = new ArrayList<>();
        for (int x = MIN_OFFSET; x <= MAX_OFFSET; x++) {
            for (int z = MIN_OFFSET; z <= MAX_OFFSET; z++) {
                BlockPos candidate = spawner.m_7918_(x, 0, z);
                // The preferred spot has already failed and the spawner gets its own later step,
                // so both are left out of the shuffle. That leaves 15 or 14 candidates.
                if (!candidate.equals(preferred) && !candidate.equals(spawner)) {
                    candidates.add(candidate);
                }
            }
        }
        // This is a Fisher-Yates shuffle. Each swap index is drawn from 0..i, so every ordering is
        // equally likely.
        for (int i = candidates.size() - 1; i > 0; i--) {
            int swap = random.m_188503_(i + 1);
            BlockPos tmp = candidates.get(i);
            candidates.set(i, candidates.get(swap));
            candidates.set(swap, tmp);
        }
        for (BlockPos candidate : candidates) {
            if (valid.test(candidate)) {
                return candidate;
            }
        }
        // If the preferred spot was the spawner itself, it has already been tested and is skipped
        // here.
        if (!spawner.equals(preferred) && valid.test(spawner)) {
            return spawner;
        }
        // This fallback is returned without any validity check.
        return spawner.m_7494_();
    }

    public static boolean fits(Level level, Entity entity, BlockPos pos) {
        BlockPos floor = pos.m_7495_();
        // A floor with an empty collision shape has nothing to stand on, so the spot is rejected.
        if (level.m_8055_(floor).m_60812_(level, floor).m_83281_()) {
            return false;
        }
        EntityDimensions dims = entity.m_6972_(entity.m_20089_());
        // The box is centered on the block's x/z at its floor height and shrunk slightly. This
        // stops boxes that only touch a neighboring block from counting as collisions.
        return level.m_45756_(entity, dims.m_20384_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D)
                .m_82406_(1.0E-7D));
    }

    public static boolean inSightOfSpawner(Level level, Entity entity, BlockPos spawner, BlockPos pos) {
        if (pos.equals(spawner)) {
            // The spawner's own position counts as in sight without casting a ray.
            return true;
        }
        Vec3 spawnerPos = new Vec3(spawner.m_123341_() + 0.5D, spawner.m_123342_() + 0.5D, spawner.m_123343_() + 0.5D);
        Vec3 candidatePos = new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
        // The ray runs block center to block center and only collides with block shapes, so fluids
        // do not block sight.
        BlockHitResult hit = level.m_45547_(new ClipContext(spawnerPos, candidatePos, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, entity));
        return hit.m_6662_() == HitResult.Type.MISS;
    }
}
