// Stand-in for the base mod's KoroAbility: Koro: each use clears its user of their harmful effects.
package xyz.pixelatedw.mineminenomi.abilities.gasu;

import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class KoroAbility extends Ability {
    public KoroAbility(AbilityCore<KoroAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        for (MobEffectInstance instance : List.copyOf(entity.m_21220_())) {
            if (instance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                entity.m_21195_(instance.m_19544_());
            }
        }
    }
}
