// Stand-in for the base mod's PunchAbility: an ability that powers up its user's punches. Its hit trigger takes the user's own
// strikes while it has punch damage to give, and such a strike deals the punch damage instead of the plain hit.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;

public abstract class PunchAbility extends Ability {
    public PunchAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.addComponents(new HitTriggerComponent(this).addTryHitEvent(this::tryHitEvent).addOnHitEvent(this::onHitEvent));
    }

    /** The damage a powered-up punch deals. */
    public abstract float getPunchDamage();

    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, DamageSource source, IAbility ability) {
        return source.m_7640_() == entity && this.getPunchDamage() > 0 ? HitTriggerComponent.HitResult.HIT : HitTriggerComponent.HitResult.PASS;
    }

    private boolean onHitEvent(LivingEntity entity, LivingEntity target, DamageSource source, IAbility ability) {
        target.m_6469_(entity.m_269291_().m_269333_(entity), this.getPunchDamage());
        return false;
    }
}
