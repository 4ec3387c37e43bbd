// Stand-in for the base mod's TetsuBoshiProjectile: the Tetsu Boshi shot; where it hits a block it raises a row of spikes.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.sniper;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.entities.SpikeEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class TetsuBoshiProjectile extends NuProjectileEntity {
    public TetsuBoshiProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    /** onHitBlock: the spikes, on the server. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().m_5776_()) {
            this.onBlockImpactEvent(result);
        }
    }

    /** A spike at the hit point and at each block 2 either way along x. */
    private void onBlockImpactEvent(BlockHitResult hit) {
        for (int i = -2; i <= 2; i++) {
            double x = hit.m_82450_().f_82479_ + i;
            double y = hit.m_82450_().f_82480_;
            SpikeEntity spike = new SpikeEntity(SpikeEntity.TYPE.get(), this.m_9236_());
            spike.m_6034_(x, y, hit.m_82450_().f_82481_);
            this.m_9236_().m_7967_(spike);
        }
    }
}
