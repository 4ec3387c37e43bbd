// Stand-in for the base mod's VenomRoadAbility: Venom Road: a use picks the spot 10 blocks along its user's look and starts its continuity; each tick moves the user a block towards it, until there or 10 blocks from the start.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class VenomRoadAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
    private Vec3 start = Vec3.f_82478_;
    private Vec3 target = Vec3.f_82478_;

    public VenomRoadAbility(AbilityCore<VenomRoadAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::tickEvent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.start = entity.m_20182_();
        this.target = this.start.m_82549_(entity.m_20154_().m_82490_(10.0));
        this.continuousComponent.startContinuity(entity, 0);
    }

    private void tickEvent(LivingEntity entity, IAbility ability) {
        Vec3 toTarget = this.target.m_82546_(entity.m_20182_());
        double reach = 10.0;
        if (toTarget.m_82553_() < 1 || entity.m_20238_(this.start) > reach * reach) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        Vec3 next = entity.m_20182_().m_82549_(toTarget.m_82541_());
        entity.m_6021_(next.f_82479_, next.f_82480_, next.f_82481_);
    }
}
