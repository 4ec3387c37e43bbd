// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.yami.DarkMatterAbility: the Dark Matter ability; while it charges, a ball of darkness 3 blocks over its user's eyes pulls in the living entities within 5 blocks of it.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class DarkMatterAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addTickEvent(this::duringChargeEvent);

    public DarkMatterAbility(AbilityCore<DarkMatterAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 40));
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability) {
        Vec3 ball = entity.m_146892_().m_82520_(0.0D, 3.0D, 0.0D);
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(ball, ball).m_82400_(5.0D), e -> e != entity)) {
            other.m_20256_(ball.m_82546_(other.m_20182_()).m_82541_().m_82490_(0.5D));
        }
    }
}
