// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility: the Kyokaen ability; while it continues, a wall of five flames 2 blocks apart stands 3 blocks in front of its user, setting alight the living entities within 1.1 blocks of a flame.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class KyokaenAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::onContinuityTick);

    public KyokaenAbility(AbilityCore<KyokaenAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        double spacing = 2.0;
        Vec3 look = entity.m_20154_();
        Vec3 side = new Vec3(-look.f_82481_, 0.0D, look.f_82479_).m_82541_();
        Vec3 front = entity.m_20182_().m_82549_(look.m_82490_(3.0D));
        for (int i = -2; i <= 2; i++) {
            Vec3 flame = front.m_82549_(side.m_82490_(i * spacing));
            for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(flame, flame).m_82400_(1.1), e -> e != entity)) {
                other.m_20254_(5);
            }
        }
    }
}
