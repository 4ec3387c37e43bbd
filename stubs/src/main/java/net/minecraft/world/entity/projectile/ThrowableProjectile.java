// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrowableProjectile: flies along its motion with
// drag and gravity; the first entity its path touches is hit (blocks are not traced).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    /** tick: checks the path for an entity, then moves, slows by drag and falls by gravity */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (!m_9236_().m_5776_()) {
            AABB path = m_20191_().m_82369_(motion).m_82400_(1.0D);
            Entity nearest = null;
            double best = Double.MAX_VALUE;
            for (Entity e : m_9236_().m_6249_(this, path, this::m_5603_)) {
                double d = e.m_20280_(this);
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
            if (nearest != null) m_6532_(new EntityHitResult(nearest));
            if (m_213877_()) return;
        }
        motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        motion = motion.m_82490_(0.99D);
        if (!m_20068_()) motion = motion.m_82520_(0.0D, -m_7139_(), 0.0D);
        m_20256_(motion);
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }
}
