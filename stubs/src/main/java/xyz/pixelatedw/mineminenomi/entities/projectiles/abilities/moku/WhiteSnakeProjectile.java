// Stand-in for the base mod's WhiteSnakeProjectile: the White Snake; as it flies it grabs the living entities within its reach.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.moku;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WhiteSnakeProjectile extends NuProjectileEntity {
    public WhiteSnakeProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    /** tick: flies, then, on the server, grabs. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_213877_() && !this.m_9236_().m_5776_()) {
            this.onTickEvent();
        }
    }

    /** Grabs (for a second) each living entity but its thrower whose squared distance is under 15. */
    private void onTickEvent() {
        double reachSqr = 15.0;
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(Math.sqrt(reachSqr)))) {
            if (target != this.getOwner() && target.m_20280_(this) < reachSqr) {
                target.m_7292_(new MobEffectInstance(ModEffects.GRABBED.get(), 20));
            }
        }
    }
}
