// Stand-in for the base mod's VariAbility: Vari: a use charges it for two seconds, each tick of which shocks the living entities touching its user's body (0.8 to 1.15 blocks up); at the end, those in 12 blocks along their look, from half a block before them, are struck.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;

public class VariAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);

    public VariAbility(AbilityCore<VariAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent, this.rangeComponent);
        this.chargeComponent.addTickEvent(this::onChargeTick);
        this.chargeComponent.addEndEvent(this::onChargeEnd);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 40));
    }

    private void onChargeTick(LivingEntity entity, IAbility ability) {
        Vec3 low = entity.m_20182_().m_82520_(0, 0.8, 0);
        Vec3 high = entity.m_20182_().m_82520_(0, 1.15, 0);
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(low, high).m_82400_(entity.m_20205_()), target -> target != entity)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 1F);
        }
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        float distance = 12.0F;
        Vec3 look = entity.m_20154_();
        Vec3 from = entity.m_20182_().m_82520_(look.f_82479_ * 0.5, 1.15, look.f_82481_ * 0.5);
        Vec3 to = from.m_82549_(look.m_82490_(distance)).m_82546_(new Vec3(0, 0.8, 0));
        for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(1D), target -> target != entity)) {
            target.m_6469_(entity.m_269291_().m_269333_(entity), 8F);
        }
    }
}
