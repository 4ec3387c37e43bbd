// Stand-in for the base mod's HookGrabAbility: Hook Grab: while it runs, pulls the living entities within 2 blocks of its user towards them.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class HookGrabAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public HookGrabAbility(AbilityCore<HookGrabAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 20));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        float reach = 2f;
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(reach), target -> target != entity)) {
            target.m_20256_(entity.m_20182_().m_82546_(target.m_20182_()).m_82490_(0.3D));
        }
    }
}
