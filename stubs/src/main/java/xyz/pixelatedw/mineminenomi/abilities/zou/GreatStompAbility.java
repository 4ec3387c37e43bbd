// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility: the Great Stomp ability; its stomp strikes the living entities within 8 blocks of its user and lifts them at 3 blocks a tick.
package xyz.pixelatedw.mineminenomi.abilities.zou;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class GreatStompAbility extends Ability {
    public GreatStompAbility(AbilityCore<GreatStompAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(8.0D), e -> e != entity)) {
            other.m_6469_(entity.m_269291_().m_269333_(entity), 10.0F);
            other.m_20334_(other.m_20184_().f_82479_, 3.0D, other.m_20184_().f_82481_);
        }
    }
}
