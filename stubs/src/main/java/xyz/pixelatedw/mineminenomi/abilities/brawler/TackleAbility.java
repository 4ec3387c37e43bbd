// Stand-in for the base mod's TackleAbility: Tackle: a use starts its continuity for a second, on each tick of which its user rushes 2.3 blocks along their look.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class TackleAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public TackleAbility(AbilityCore<TackleAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 20));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        Vec3 look = entity.m_20154_();
        entity.m_20334_(look.f_82479_ * 2.3, entity.m_20184_().f_82480_, look.f_82481_ * 2.3);
    }
}
