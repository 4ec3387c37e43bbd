package com.garrezo.akumalib.util;

import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Shared rules for summoned allies: punch damage zeroed on summon, never attacking their owner or
 * its allies, and leaving once their time is up or the owner is gone.
 */
public final class SummonedAllies {

    private SummonedAllies() {
    }

    /** Zeroes the summon's punch damage. */
    public static void prepare(Mob mob) {
        // Mobs without the attribute are left unchanged.
        AttributeInstance punch = mob.m_21051_(ModAttributes.PUNCH_DAMAGE.get());
        if (punch != null) {
            // This sets the base value only. Any modifiers on the attribute are untouched.
            punch.m_22100_(0.0D);
        }
    }

    /** The goal filter: any candidate that is not the owner, not an ally of it, and a genuine enemy
     * of the owner. */
    public static boolean wantsToAttack(@Nullable LivingEntity owner, LivingEntity target,
                                        BiPredicate<LivingEntity, LivingEntity> isAlly) {
        // A null owner means the summon never targets anything. The owner and its allies are
        // excluded even if they would count as enemies.
        return owner != null && target != owner && !isAlly.test(owner, target)
                && AkumaTargeting.isEnemy(owner, target);
    }

    /** Whether the summon should leave now. */
    public static boolean shouldLeave(@Nullable LivingEntity owner, int ticksLeft) {
        // Any one of these is enough: time has run out, there is no owner, or the owner is no
        // longer alive.
        return ticksLeft <= 0 || owner == null || !owner.m_6084_();
    }

    /** A puff of particles, then discard. */
    public static void leave(Mob mob) {
        // Particles are sent only on the server. Discarding happens on either side.
        if (mob.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123759_, mob.m_20185_(), mob.m_20186_() + mob.m_20206_() / 2.0,
                    mob.m_20189_(), 4, 0.1D, 0.1D, 0.1D, 0.02D);
        }
        mob.m_146870_();
    }
}
