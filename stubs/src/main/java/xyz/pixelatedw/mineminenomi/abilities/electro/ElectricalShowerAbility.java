// Stand-in for the base mod's ElectricalShowerAbility: Electrical Shower: a use charges it for two seconds; on each tick of the charge, the living entities in the 15 blocks under its user are shocked.
package xyz.pixelatedw.mineminenomi.abilities.electro;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class ElectricalShowerAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);

    public ElectricalShowerAbility(AbilityCore<ElectricalShowerAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.chargeComponent.addTickEvent(this::duringChargeEvent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 40));
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability) {
        AABB below = entity.m_20191_().m_82369_(new Vec3(0, -15.0, 0));
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, below, target -> target != entity)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 2F);
        }
    }
}
