// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.LookControl: turns the mob's head and pitch straight to where it is told to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt(entity) */
    public void m_148051_(Entity entity) {
        m_24960_(entity, 10.0F, 40.0F);
    }

    /** setLookAt(entity, maxYaw, maxPitch): aims at the entity's eyes (living) or middle */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        double y = entity instanceof LivingEntity ? entity.m_20188_() : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0D;
        lookAt(entity.m_20185_(), y, entity.m_20189_());
    }

    /** setLookAt(position) */
    public void m_24964_(net.minecraft.world.phys.Vec3 pos) {
        lookAt(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    private void lookAt(double x, double y, double z) {
        double dx = x - f_24937_.m_20185_();
        double dy = y - f_24937_.m_20188_();
        double dz = z - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * (180F / Math.PI));
        f_24937_.m_5616_(yaw);
        f_24937_.m_146926_(pitch);
    }
}
