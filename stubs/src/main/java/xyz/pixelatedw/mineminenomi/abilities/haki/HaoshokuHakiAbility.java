// Stand-in for the base mod's HaoshokuHakiAbility: Haoshoku Haki: a use starts its continuity (until used again); once every second of it, the living entities within 20 blocks of its user are stopped in place.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.util.Interval;

public class HaoshokuHakiAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private final Interval interval = new Interval(20);

    public HaoshokuHakiAbility(AbilityCore<HaoshokuHakiAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        if (!this.interval.canTick()) {
            return;
        }
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(20D), target -> target != entity)) {
            target.m_20256_(Vec3.f_82478_);
        }
    }
}
