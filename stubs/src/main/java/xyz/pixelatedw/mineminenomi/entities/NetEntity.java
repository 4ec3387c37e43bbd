// Stand-in for the base mod's NetEntity: a thrown net; a living entity it hits, not yet caught in a net, is caught.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import xyz.pixelatedw.mineminenomi.effects.CaughtInNetEffect;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class NetEntity extends ThrowableProjectile {
    public NetEntity(EntityType<? extends NetEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    /** onHitEntity: the net's own handling. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        this.onHitEntity(result);
    }

    /** Catches the living target for 5 seconds unless an effect on it is a net already; the net is spent. */
    private void onHitEntity(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity target) {
            boolean caught = false;
            for (MobEffectInstance instance : target.m_21220_()) {
                caught |= instance.m_19544_() instanceof CaughtInNetEffect;
            }
            if (!caught) {
                target.m_7292_(new MobEffectInstance(ModEffects.CAUGHT_IN_NET.get(), 100));
            }
        }
        this.m_146870_();
    }
}
