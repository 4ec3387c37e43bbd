// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility: the Dai Enkai ability; it charges a fireball 7.5 blocks over its user's eyes (setting alight what is near the ball when the charge starts and what stands in the ring around its user while it charges), then throws it along the user's look while it continues, burning what it passes.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class DaiEnkaiAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addStartEvent(this::onChargeStart).addTickEvent(this::onChargeTick)
            .addEndEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 40));
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::onContinuityTick);

    public DaiEnkaiAbility(AbilityCore<DaiEnkaiAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent, this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 60));
    }

    /** The living entities other than the user within the box of the given half sizes around the spot. */
    private static java.util.List<LivingEntity> near(LivingEntity entity, Vec3 spot, double width, double height) {
        return entity.m_9236_().m_6443_(LivingEntity.class, new net.minecraft.world.phys.AABB(spot, spot).m_82377_(width, height, width), e -> e != entity);
    }

    private void onChargeStart(LivingEntity entity, IAbility ability) {
        Vec3 ball = entity.m_146892_().m_82520_(0.0D, 7.5D, 0.0D);
        for (LivingEntity other : near(entity, ball, 30.0D, 20.0D)) {
            other.m_20254_(5);
        }
    }

    private void onChargeTick(LivingEntity entity, IAbility ability) {
        Vec3 ball = entity.m_146892_().m_82520_(0.0D, 7.5D, 0.0D);
        for (LivingEntity other : near(entity, entity.m_20182_(), 41.5D, 4.0D)) {
            double distance = Math.sqrt(other.m_20275_(entity.m_20185_(), other.m_20186_(), entity.m_20189_()));
            if (distance >= 37.5D && distance <= 41.5D && other.m_20186_() < ball.f_82480_) {
                other.m_20254_(5);
            }
        }
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        Vec3 ball = entity.m_146892_().m_82520_(0.0D, 7.5D, 0.0D).m_82549_(entity.m_20154_().m_82490_(this.continuousComponent.getContinueTime()));
        for (LivingEntity other : near(entity, ball, 3.0D, 3.0D)) {
            other.m_6469_(entity.m_269291_().m_269333_(entity), 20.0F);
            other.m_20254_(10);
        }
    }
}
