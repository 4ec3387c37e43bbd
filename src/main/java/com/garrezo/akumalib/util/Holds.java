package com.garrezo.akumalib.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Moving a held living body along to a position.
 */
public final class Holds
{
    /**
     * Not meant to be instantiated; every member is static.
     */
    private Holds() {}

    /**
     * Moves a living target to a position if its box fits there without colliding. Returns false if the target is dead,
     * removed or in another level than the source, true otherwise, even when the move did not fit.
     */
    public static boolean carry(LivingEntity source, LivingEntity target, Vec3 to)
    {
        if (!target.m_6084_() || target.m_213877_() || target.m_9236_() != source.m_9236_())
        {
            return false;
        }
        // land the body's own box on the spot, so the check asks about what will actually be occupied
        if (target.m_9236_().m_45756_(target, target.m_20191_().m_82383_(to.m_82546_(target.m_20182_()))))
        {
            // Not moving when the box would collide still returns true. Callers can tell only
            // whether the hold should end, not whether the body moved.
            target.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        }
        return true;
    }
}
