// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.suna.SunaHelper: helpers of the Suna fruit; drainLiquids takes from an entity the effects that tint its view.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;

public class SunaHelper {
    /** Dries the entity: every active effect that is a colour overlay effect is removed. */
    public static void drainLiquids(LivingEntity entity) {
        for (MobEffectInstance instance : List.copyOf(entity.m_21220_())) {
            Object effect = instance.m_19544_();
            if (effect instanceof IColorOverlayEffect) {
                entity.m_21195_(instance.m_19544_());
            }
        }
    }
}
