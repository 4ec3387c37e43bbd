// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.nikyu.PuniAbility: the Puni ability; while it continues, its paw pads push away the living entities within 2.5 blocks of its user, and the hits of attackers within 2.5 blocks (6.25 squared) bounce off.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;

public class PuniAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);
    private final DamageTakenComponent damageTakenComponent = new DamageTakenComponent(this).addOnAttackEvent(this::onDamageTaken);

    public PuniAbility(AbilityCore<PuniAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.damageTakenComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(2.5), e -> e != entity)) {
            other.m_20256_(other.m_20182_().m_82546_(entity.m_20182_()).m_82541_());
        }
    }

    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource source, float damage) {
        Entity attacker = source.m_7640_();
        float limit = 6.25F;
        if (this.continuousComponent.isContinuous() && attacker != null && attacker.m_20280_(entity) <= limit) {
            return 0.0F;
        }
        return damage;
    }
}
