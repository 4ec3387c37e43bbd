// Stand-in for the base mod's BombThrowAbility: Bomb Throw: each use throws a bomb from its user along their look (the bomb is made and added to the level; it does not fly or explode here).
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.BombEntity;

public class BombThrowAbility extends Ability {
    public BombThrowAbility(AbilityCore<BombThrowAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        BombEntity bomb = new BombEntity(BombEntity.TYPE.get(), entity.m_9236_());
        Vec3 vec = entity.m_20154_();
        bomb.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.1D, entity.m_20189_());
        bomb.m_20256_(vec);
        entity.m_9236_().m_7967_(bomb);
    }
}
