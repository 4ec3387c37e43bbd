package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;

/**
 * A passive ability that projects a periodic effect onto nearby living entities around its owner.
 * <p>
 * Subclasses provide the radius, effect, and probability; akumalib handles the tick scheduling, the area scan,
 * the friendly-fire guard, and the optional particle hooks.
 * Per-target special-case logic can be injected via {@link #shouldSkipTarget}.
 */
public abstract class AuraAbility extends PassiveAbility {

    /**
     * Matches targets on the caster's faction; used only when allies are excluded.
     */
    private final TargetPredicate allyPredicate = new TargetPredicate().testFriendlyFaction();
    /**
     * Per instance and never reset, so effect and particle timing continue across ticks.
     */
    private int tickCounter = 0;

    protected AuraAbility(AbilityCore<? extends PassiveAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::onPassiveTick);
    }

    private void onPassiveTick(LivingEntity entity) {
        // Server only; the client never scans or applies effects.
        if (entity.m_9236_().f_46443_) return;

        this.tickCounter++;

        // Example: with an interval of 20, effects fire on counter values 20, 40, 60. An interval
        // of 0 would throw on the modulo.
        if (this.tickCounter % this.getEffectTickInterval() == 0) {
            // The radius scales with the caster's reach size factor, e.g. base 4 at factor 1.5
            // gives 6 blocks.
            double radius = this.getAuraRadius() * AkumaSize.factor(entity, this, AkumaSize.Family.REACH);
            AABB area = entity.m_20191_().m_82400_(radius);

            // The box is square, so the distance check cuts it to a sphere and drops the caster
            // and dead entities.
            List<LivingEntity> targets = AbilityContext.fixed(() ->
                    entity.m_9236_().m_6443_(LivingEntity.class, area,
                            t -> t != null
                                    && t.m_6084_()
                                    && t != entity
                                    && t.m_20270_(entity) <= radius)
            );

            for (LivingEntity target : targets) {
                // Allies are filtered before the per-target hook and the roll.
                if (!this.canAffectAlly() && this.allyPredicate.test(entity, target)) continue;
                if (this.shouldSkipTarget(entity, target)) continue;
                double chance = this.getChance(entity, target);
                // The target is affected when the roll is below chance; 0 never hits and 1 always
                // hits.
                if (entity.m_9236_().f_46441_.m_188500_() >= chance) continue;

                this.applyAuraEffect(entity, target);

                if (entity.m_9236_() instanceof ServerLevel sl) {
                    this.spawnHitParticles(sl, entity, target);
                }
            }
        }

        // Runs on its own interval, independent of whether any target was hit.
        if (this.tickCounter % this.getParticleTickInterval() == 0
                && entity.m_9236_() instanceof ServerLevel sl) {
            this.spawnAmbientParticles(sl, entity);
        }
    }

    /**
     * The effect applied to each struck target.
     */
    protected abstract void applyAuraEffect(LivingEntity source, LivingEntity target);

    /**
     * The probability (0.0–1.0) that a given in-radius target receives the effect on an effect tick.
     */
    protected abstract double getChance(LivingEntity source, LivingEntity target);

    /**
     * The base aura radius in blocks, multiplied by {@link AkumaSize#factor} in {@link #onPassiveTick}.
     */
    protected abstract double getAuraRadius();

    /**
     * Ticks between effect applications.
     */
    protected abstract int getEffectTickInterval();

    /**
     * Optional spawn point for particle bursts on each successful hit.
     * Default is no-op.
     */
    protected void spawnHitParticles(ServerLevel sl, LivingEntity entity, LivingEntity target) {
    }

    /**
     * Optional spawn point for ambient aura particles emitted every {@link #getParticleTickInterval()} ticks,
     * even when no target is nearby.
     */
    protected void spawnAmbientParticles(ServerLevel sl, LivingEntity entity) {
    }

    /**
     * Per-target filter that runs before the probability check; returning {@code true} skips the target outright.
     * The default returns {@code false} (no filtering).
     */
    protected boolean shouldSkipTarget(LivingEntity source, LivingEntity target) {
        // Return true to exempt a target before any random roll.
        return false;
    }

    /**
     * Whether friendly-faction entities are also eligible targets.
     * Default is {@code false}.
     */
    protected boolean canAffectAlly() {
        // When this returns false, friendly-faction targets are skipped.
        return false;
    }

    /**
     * Ticks between ambient particle spawns; the default is {@code 10}.
     */
    protected int getParticleTickInterval() {
        // Must be positive, because it is used as a modulus.
        return 10;
    }
}
