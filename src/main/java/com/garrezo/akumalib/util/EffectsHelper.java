/*
 * Tells whether a living entity currently has the invulnerable effect from AkumaEffects.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.init.AkumaEffects;

import net.minecraft.world.entity.LivingEntity;

public class EffectsHelper {
    public static boolean isInvulnerable(LivingEntity entity) {
        return entity.m_21023_(AkumaEffects.INVULNERABLE.get());
    }
}
