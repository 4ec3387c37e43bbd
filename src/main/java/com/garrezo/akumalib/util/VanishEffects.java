/*
 * Tells whether an active effect implementing IVanishEffect reports the entity as vanished for
 * that effect's current duration and amplifier.
 */
package com.garrezo.akumalib.util;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.effects.IVanishEffect;

public final class VanishEffects
{
    private VanishEffects() {}

    /// Whether an active vanish effect hides the entity. With disableParticles set,
    /// only vanish effects that also disable particles count.
    public static boolean hides(LivingEntity entity, boolean disableParticles)
    {
        for (MobEffectInstance effect : entity.m_21220_())
        {
            // The first effect passing every check gives true; an entity with no such effect, or
            // no effects, gives false.
            if (effect.m_19544_() instanceof IVanishEffect vanishEffect
                    && vanishEffect.isVanished(entity,
                    effect.m_19557_(), effect.m_19564_())
                    && (!disableParticles || vanishEffect.disableParticles()))
                return true;
        }
        return false;
    }
}
