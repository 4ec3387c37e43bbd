package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.handlers.ability.YomiPassiveHandler;

/**
 * Tames MNM's Yomi passive handler: effects are only re-added when they are about to run out,
 * and the water-running splash is sent at most once per entity per game tick.
 */
@Mixin(value = YomiPassiveHandler.class, remap = false)
public abstract class YomiPassiveHandlerMixin {

    /**
     * Half-extent of the splash on each axis, in blocks, used for all three spread arguments.
     */
    @Unique private static final double SPLASH_SPREAD = 0.25;

    /** The id of the entity that last splashed, to emit only one burst per tick. */
    @Unique private static int akumalib$splashedEntity;

    /** The game time of that last splash. */
    @Unique private static long akumalib$splashedAt = Long.MIN_VALUE;

    /**
     * Skips re-adding an effect the entity already has at the same amplifier while more than
     * half of the new duration is still left on it.
     */
    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z", remap = true))
    private static boolean akumalib$renewWhenNeeded(LivingEntity entity, MobEffectInstance instance) {
        // With the fix off, every call goes straight through to addEffect unchanged.
        if (BaseModFixes.weaknessResync) {
            MobEffectInstance existing = entity.m_21124_(instance.m_19544_());
            // Example: a new 200-tick instance is skipped while the existing one at the same
            // amplifier has more than 100 ticks left.
            if (existing != null && existing.m_19564_() == instance.m_19564_()
                    && existing.m_19557_() * 2 > instance.m_19557_()) {
                // Returning false reports that nothing was added, as addEffect does when it
                // changes nothing.
                return false;
            }
        }
        return entity.m_7292_(instance);
    }

    /**
     * Collapses the water-running splash to one burst per entity per tick, centred on the entity.
     */
    @Redirect(method = "handleWaterRunning", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I", remap = true))
    private static int akumalib$oneBurst(ServerLevel level, ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed, LivingEntity livingEntity) {
        // With the fix off, the original call runs with its own position, count and spread.
        if (!BaseModFixes.weaknessResync) {
            return level.m_8767_(options, x, y, z, count, dx, dy, dz, speed);
        }
        long tick = level.m_46467_();
        // Only the last entity and tick are remembered, so one entity's repeated calls in a tick
        // collapse only while no other entity splashes in between.
        if (livingEntity.m_19879_() == akumalib$splashedEntity && tick == akumalib$splashedAt) {
            // Zero tells the caller that no particles were sent.
            return 0;
        }
        akumalib$splashedEntity = livingEntity.m_19879_();
        akumalib$splashedAt = tick;
        // The caller's x, y, z, count and spread are dropped; the burst is always 32 particles
        // around the entity's own position.
        return level.m_8767_(options, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), 32, SPLASH_SPREAD, SPLASH_SPREAD, SPLASH_SPREAD, speed);
    }
}
