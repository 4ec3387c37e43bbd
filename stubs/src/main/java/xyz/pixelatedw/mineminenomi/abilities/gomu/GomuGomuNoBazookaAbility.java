// Stand-in for the base mod's GomuGomuNoBazookaAbility: Gomu Gomu no Bazooka: a use charges it for a second; at the charge's end the living entities within 3 blocks before its user are blasted along their look, 3 blocks a tick across.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class GomuGomuNoBazookaAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);

    public GomuGomuNoBazookaAbility(AbilityCore<GomuGomuNoBazookaAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.chargeComponent.addEndEvent(this::endChargeEvent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 20));
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        Vec3 blast = entity.m_20154_();
        blast = new Vec3(blast.f_82479_, 0, blast.f_82481_);
        blast = blast.m_82541_().m_82490_(3D);
        AABB before = entity.m_20191_().m_82383_(blast).m_82400_(1.5D);
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, before, target -> target != entity)) {
            target.m_20256_(blast);
        }
    }
}
