// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.rokushiki.RokuoganAbility: the Rokuogan ability; its hit trigger takes its user's strikes, and each hit's shock wave throws the target 2 blocks a tick onward, away from the user.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;

public class RokuoganAbility extends Ability {
    public RokuoganAbility(AbilityCore<RokuoganAbility> core) {
        super(core);
        this.addComponents(new HitTriggerComponent(this).addTryHitEvent((entity, target, source, ability) ->
                source.m_7640_() == entity ? HitTriggerComponent.HitResult.HIT : HitTriggerComponent.HitResult.PASS).addOnHitEvent((entity, target, source, ability) -> {
            this.onHitEffect(entity, target, source);
            return true;
        }));
    }

    private void onHitEffect(LivingEntity entity, LivingEntity target, DamageSource source) {
        target.m_20256_(target.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(2.0));
    }
}
