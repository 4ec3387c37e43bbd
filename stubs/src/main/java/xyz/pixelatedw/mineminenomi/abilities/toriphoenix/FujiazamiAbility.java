// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FujiazamiAbility: the Fujiazami ability; while it continues, blue flames spread along its user's look in steps of 2 blocks up to 10, widening from 1.25 blocks by 0.8 per block, and strike the living entities they reach.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class FujiazamiAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);

    public FujiazamiAbility(AbilityCore<FujiazamiAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 20));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        double step = 2.0D;
        Vec3 look = entity.m_20154_();
        for (double d = step; d <= 10.0D; d += step) {
            Vec3 point = entity.m_146892_().m_82549_(look.m_82490_(d));
            double width = 1.25D + d * 0.8D;
            for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(point, point).m_82400_(width), e -> e != entity)) {
                other.m_6469_(entity.m_269291_().m_269333_(entity), 2.0F);
            }
        }
    }
}
