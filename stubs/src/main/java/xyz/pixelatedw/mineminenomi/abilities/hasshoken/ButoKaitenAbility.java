// Stand-in for the base mod's ButoKaitenAbility: Buto Kaiten: a use starts its continuity for two seconds; each tick strikes the living entities within 2 blocks past its user's half width.
package xyz.pixelatedw.mineminenomi.abilities.hasshoken;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;

public class ButoKaitenAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);

    public ButoKaitenAbility(AbilityCore<ButoKaitenAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent, this.rangeComponent);
        this.continuousComponent.addTickEvent(this::onContinuityTick);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 40));
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, 2F + entity.m_20205_() / 2F)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 2F);
        }
    }
}
