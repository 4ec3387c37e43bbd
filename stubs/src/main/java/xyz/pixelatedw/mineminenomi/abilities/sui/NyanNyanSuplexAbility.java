// Stand-in for the base mod's NyanNyanSuplexAbility: the "Nyan Nyan Suplex" ability; its use takes hold of the living entity its user looks at and, while it continues, keeps its user 1.1 blocks behind that target.
package xyz.pixelatedw.mineminenomi.abilities.sui;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class NyanNyanSuplexAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::tickContinuityEvent);
    private Entity target;

    public NyanNyanSuplexAbility(AbilityCore<NyanNyanSuplexAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> {
            EntityHitResult hit = WyHelper.rayTraceEntities(entity, 5.0D, 0.5D, LivingEntity.class::isInstance);
            this.target = hit == null ? null : hit.m_82443_();
            if (this.target != null) {
                this.continuousComponent.startContinuity(entity, 20);
            }
        });
    }

    private void tickContinuityEvent(LivingEntity entity, IAbility ability) {
        if (this.target == null || !this.target.m_6084_()) {
            return;
        }
        Vec3 behind = this.target.m_20182_().m_82546_(this.target.m_20154_().m_82490_(1.1D));
        entity.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
    }
}
