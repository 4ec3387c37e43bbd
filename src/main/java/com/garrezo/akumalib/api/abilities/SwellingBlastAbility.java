package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaAim;
import com.garrezo.akumalib.util.AkumaProtection;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * An expanding circular blast built on {@link BlockWaveAbility}. The blast grows from its centre to
 * its full radius over a number of ticks, striking each target once when the growing front reaches
 * it, and clears the blocks inside the grown area as it expands.
 *
 * <p>The wave never travels: each tick the grown radius is {@code radius * sqrt(progress)} and the
 * wave is carved up to distance {@code progress * radius²}, so the carve keeps pace with the front.
 * Subclasses add a per-tick world effect via {@link #onBlastTick}.
 */
public abstract class SwellingBlastAbility extends BlockWaveAbility {

    /** Ticks the blast takes to grow to its full radius. */
    private int grow = 1;

    /** Ticks since the blast was released. */
    private int elapsed;

    /** Targets already struck, so each is hurt once as the growing front passes them. */
    private Set<UUID> struck = new HashSet<>();

    protected SwellingBlastAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        // A huge depth and a negative inner safe radius let the carve reach every block from the
        // centre outward, with no untouched core.
        this.waveDepth = 4096;
        this.innerSafeRadiusSq = -1;
        this.addTickEvent(this::onTick);
        // Removing the ability mid-blast stops the wave so it does not keep carving without an
        // owner.
        this.addRemoveEvent((entity, instance) -> {
            if (this.isWaveActive()) {
                this.stopWave(entity);
            }
        });
    }

    /**
     * Starts the expanding blast from {@code origin}, stopping any blast already running. The blast
     * grows to its full {@code radius} (divided by the user's {@link AkumaSize} reach factor) over
     * {@code growTicks}; {@code struck} are targets exempt from being struck by this blast.
     */
    protected final void startBlast(LivingEntity entity, Vec3 origin, double radius, int growTicks, Collection<UUID> struck) {
        // Only one blast runs at a time; a new start cancels the old one and its struck set.
        if (this.isWaveActive()) {
            this.stopWave(entity);
        }
        // Radius is divided by the reach factor and kept at least 1; e.g. 12 at factor 2 gives 6.
        this.waveRadius = Math.max(1, (int) Math.round(radius / AkumaSize.factor(entity, this, AkumaSize.Family.REACH)));
        // At least one tick, so the progress division below never divides by zero.
        this.grow = Math.max(1, growTicks);
        this.elapsed = 0;
        // Copied, so adding struck targets during the blast never alters the caller's collection.
        this.struck = new HashSet<>(struck);
        this.prepareWave(entity, BlockPos.m_274446_(origin));
    }

    protected final int blastRadius() {
        return this.getWaveRadius();
    }

    protected final int blastAge() {
        return this.elapsed;
    }

    /** Strikes one target the growing blast front has reached. */
    protected abstract void strikeInBlast(LivingEntity entity, LivingEntity target);

    /**
     * Per-tick world effect around the growing front (server side): {@code center} is the centre of
     * the blast's origin block and {@code grownRadius} the front's radius in blocks.
     */
    protected void onBlastTick(ServerLevel level, LivingEntity entity, Vec3 center, double grownRadius) {
    }

    private void onTick(LivingEntity entity, IAbility instance) {
        if (!this.isWaveActive() || !(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        this.elapsed++;
        // Progress climbs linearly to 1 and stays there; grow 10 gives 0.1 per tick.
        float progress = Math.min(1.0F, (float) this.elapsed / this.grow);
        Vec3 center = Vec3.m_82512_(this.getWaveCenter());
        double maxRadius = this.getWaveRadius();
        // Square root makes the front grow fast at first and slow at the end; progress 0.25 gives
        // half the full radius.
        double grownRadius = maxRadius * Mth.m_14116_(progress);

        // Strike every not-yet-struck target once the expanding front reaches it.
        AABB bounds = new AABB(center, center).m_82377_(grownRadius, maxRadius, grownRadius);
        for (LivingEntity target : AbilityContext.fixed(() -> AkumaAim.within(entity, bounds, this.getCore()))) {
            Vec3 where = target.m_20191_().m_82399_();
            double reach = target.m_20205_() * 0.5;
            // Horizontal test uses the target's half width so a hitbox edge touching the front
            // counts; the 3D test bounds it by full radius plus half width and half height.
            if (this.struck.contains(target.m_20148_())
                    || Math.hypot(where.f_82479_ - center.f_82479_, where.f_82481_ - center.f_82481_) - reach > grownRadius
                    || where.m_82554_(center) > maxRadius + reach + target.m_20206_() * 0.5) {
                continue;
            }
            // Recorded before striking, so a strike that re-enters this tick cannot hit the same
            // target twice.
            this.struck.add(target.m_20148_());
            this.strikeInBlast(entity, target);
        }
        this.onBlastTick(level, entity, center, grownRadius);

        // Carve the ground up to the squared grown radius, so the carve expands with the front.
        this.tickWaveUpToDistance(entity, (int) (progress * this.waveRadius * this.waveRadius));
    }

    // --- BlockWaveAbility block handling ---

    @Override
    protected boolean canAffectBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        // Air, fluid-holding blocks, blocks in that tag and block entities are never carved.
        if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_204336_(BlockTags.f_13070_) || state.m_155947_()) {
            return false;
        }
        return AkumaProtection.canBreakBlocksAt(entity, pos);
    }

    @Override
    protected void processBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        // SET_BLOCK_FLAGS sets the block to air without block updates to neighbours being sent in the
        // usual way, limiting cascades while carving.
        entity.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), SET_BLOCK_FLAGS);
    }

    @Override
    protected SoundEvent getWaveTickSound() {
        return SoundEvents.f_11913_;
    }

    @Override
    protected void onWaveComplete(LivingEntity entity) {
        this.stopWave(entity);
    }
}
