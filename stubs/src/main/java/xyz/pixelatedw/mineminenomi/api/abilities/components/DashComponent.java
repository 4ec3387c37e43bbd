// Stand-in for the base mod's DashComponent: for a number of ticks, pushes its user horizontally along where they look.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class DashComponent extends AbilityComponent {
    private float speed;
    private int dashTicks;

    public DashComponent(IAbility ability) {
        super(AbilityComponentKey.key("dash"), ability);
    }

    /** Dashes at the speed for the ticks; 0 ticks ends a running dash. */
    public void timedDashXZ(LivingEntity entity, float speed, int ticks) {
        this.speed = speed;
        this.dashTicks = ticks;
        if (ticks > 0) {
            this.push(entity);
        }
    }

    public boolean isDashing() {
        return this.dashTicks > 0;
    }

    private void push(LivingEntity entity) {
        Vec3 look = entity.m_20154_().m_82542_(1, 0, 1).m_82541_();
        AbilityHelper.setDeltaMovement(entity, look.f_82479_ * this.speed, entity.m_20184_().f_82480_, look.f_82481_ * this.speed);
    }

    @Override
    public void tick(LivingEntity entity) {
        if (this.dashTicks > 0) {
            this.push(entity);
            this.dashTicks--;
        }
    }
}
