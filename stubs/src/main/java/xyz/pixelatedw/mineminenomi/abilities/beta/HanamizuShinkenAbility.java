// Stand-in for the base mod's HanamizuShinkenAbility: Hanamizu Shinken: while it runs, hurts the living entities within 1.2 blocks of each point, 2 blocks apart, along 10 blocks of its user's look.
package xyz.pixelatedw.mineminenomi.abilities.beta;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class HanamizuShinkenAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public HanamizuShinkenAbility(AbilityCore<HanamizuShinkenAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 20));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        double along = 0;
        while (along < 10) {
            along += 2.0;
            Vec3 point = entity.m_146892_().m_82549_(entity.m_20154_().m_82490_(along));
            for (LivingEntity target : entity.m_9236_().m_6443_(LivingEntity.class, new AABB(point, point).m_82400_(1.2), target -> target != entity)) {
                target.m_6469_(entity.m_269291_().m_269333_(entity), 4F);
            }
        }
    }
}
