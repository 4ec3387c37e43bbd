// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.kira.BrilliantPunkAbility: the Brilliant Punk ability; for half a second its user dashes along its look at 2.3 blocks a tick.
package xyz.pixelatedw.mineminenomi.abilities.kira;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class BrilliantPunkAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);

    public BrilliantPunkAbility(AbilityCore<BrilliantPunkAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 10));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        Vec3 look = entity.m_20154_();
        entity.m_20334_(look.f_82479_ * 2.3, entity.m_20184_().f_82480_, look.f_82481_ * 2.3);
    }
}
