// Stand-in for the base mod's BakudanAbility: Bakudan: each use sets off seven bomb explosions spread around its user (AbilityExplosion blows nothing up here).
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityExplosion;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class BakudanAbility extends Ability {
    public BakudanAbility(AbilityCore<BakudanAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        for (int i = 0; i < 7; i++) {
            // the spread of 15 blocks, centred on the user
            int half = 7;
            double x = entity.m_20185_() + entity.m_217043_().m_188503_(15) - half;
            double z = entity.m_20189_() + entity.m_217043_().m_188503_(15) - half;
            new AbilityExplosion(entity, this, x, entity.m_20186_(), z, 2F).explode();
        }
    }
}
