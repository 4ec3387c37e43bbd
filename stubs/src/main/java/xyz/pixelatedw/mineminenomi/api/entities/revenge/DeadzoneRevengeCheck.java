// Stand-in for the base mod's DeadzoneRevengeCheck: decides when an NPC takes revenge: never on an attacker who is in an
// event or unconscious.
package xyz.pixelatedw.mineminenomi.api.entities.revenge;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.effects.InEventEffect;
import xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect;

public class DeadzoneRevengeCheck {
    /** Whether the entity may take revenge on the attacker. */
    public boolean check(LivingEntity entity, LivingEntity attacker) {
        for (MobEffectInstance effect : attacker.m_21220_()) {
            if (effect.m_19544_() instanceof InEventEffect || effect.m_19544_() instanceof UnconsciousEffect) {
                return false;
            }
        }
        return true;
    }
}
