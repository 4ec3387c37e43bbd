// Stand-in for the base mod's BujaogenAbility: Bujaogen: a use charges it for a second; at the charge's end the living entities in 6 blocks along its user's look, within a block past the user's half width of that line, are struck.
package xyz.pixelatedw.mineminenomi.abilities.hasshoken;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;

public class BujaogenAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);

    public BujaogenAbility(AbilityCore<BujaogenAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent, this.rangeComponent);
        this.chargeComponent.addEndEvent(this::onChargeEnd);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 20));
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        float reach = 6F;
        float width = 1F + entity.m_20205_() / 2F;
        for (LivingEntity target : this.rangeComponent.getTargetsInLine(entity, reach, width)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 6F);
        }
    }
}
