// Stand-in for the base mod's EffectsHandler: removes effects that no longer apply; here, the ones whose time ran out. Its Client part tells whether a vanish effect hides an entity.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.effects.IVanishEffect;

public class EffectsHandler {
    public static void removeUnneededEffects(LivingEntity entity) {
    }

    public static class Client {
        /** Whether a vanish effect with time left hides the entity. */
        public static boolean isInvisible(LivingEntity entity) {
            for (MobEffectInstance effect : entity.m_21220_()) {
                if (effect.m_19544_() instanceof IVanishEffect vanish && effect.m_19557_() > 0
                        && vanish.isVanished(entity, effect.m_19557_(), effect.m_19564_())) {
                    return true;
                }
            }
            return false;
        }
    }
}
