package com.garrezo.akumalib.util;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;

/**
 * Projectile helpers: whether a shot has come to rest, whether it threatens
 * someone, and turning it back.
 */
public final class Shots {

    private Shots() {
    }

    /**
     * Entity types that keep their owner when turned back.
     */
    public static final TagKey<EntityType<?>> THROWN_WEAPONS
            = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("akumalib",
                    "thrown_weapons"));

    /**
     * A shot older than one tick that has not moved since the last tick.
     */
    public static boolean atRest(Projectile projectile) {
        // The tick-count check skips the first tick, where old and current positions can match
        // before any motion.
        return projectile.f_19797_ > 1
                && projectile.m_20182_().m_82531_(
                projectile.f_19854_, projectile.f_19855_, projectile.f_19856_) < 1e-6;
    }

    /**
     * A moving shot that isn't {@code self}'s own and whose owner, if living,
     * is an enemy of {@code self}.
     */
    public static boolean hostile(@Nullable LivingEntity self, Projectile projectile) {
        Entity owner = projectile.m_19749_();
        // A shot with no owner counts as hostile, provided it is moving and self is not
        // null-owned.
        return owner != self
                && !Shots.atRest(projectile)
                && (!(owner instanceof LivingEntity threat)
                || AkumaTargeting.isEnemy(self, threat));
    }

    /**
     * Reverses the shot's motion (and acceleration, for accelerating shots)
     * and, unless it is an ender pearl, a fishing hook or a thrown weapon,
     * makes {@code target} its owner.
     */
    public static void turnBack(Projectile projectile, LivingEntity target) {
        projectile.m_20256_(
                projectile.m_20184_().m_82490_(-1));
        if (projectile
                instanceof AbstractHurtingProjectile accel) {
            // Accelerating shots carry their own power vector; flipping only motion would let
            // acceleration pull them back.
            accel.f_36813_ = -accel.f_36813_;
            accel.f_36814_ = -accel.f_36814_;
            accel.f_36815_ = -accel.f_36815_;
        }
        if (!(projectile
                instanceof ThrownEnderpearl)
                && !(projectile
                instanceof FishingHook)
                && !projectile.m_6095_().m_204039_(THROWN_WEAPONS))
            projectile.m_5602_(target);
        // Marks the motion changed so the new velocity is sent to clients.
        projectile.f_19864_ = true;
    }

}
