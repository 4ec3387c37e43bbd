// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractHurtingProjectile: a projectile pushed by its own power vector each tick.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractHurtingProjectile extends Projectile {
    /** xPower */
    public double f_36813_;
    /** yPower */
    public double f_36814_;
    /** zPower */
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    /** tick: moves along the motion, then adds the power vector */
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        m_20256_(m_20184_().m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95D));
    }
}
