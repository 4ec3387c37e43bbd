// Stand-in for the base mod's TokuyoAburaBoshiProjectile: the Tokuyo Abura Boshi shot; where it hits a block it spills a patch of oil.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.sniper;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class TokuyoAburaBoshiProjectile extends NuProjectileEntity {
    public TokuyoAburaBoshiProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    /** onHitBlock: the spill, on the server. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().m_5776_()) {
            this.onBlockImpactEvent(result);
        }
    }

    /** Oil in the air above the hit block, over a diamond reaching 3 blocks out. */
    private void onBlockImpactEvent(BlockHitResult result) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                BlockPos pos = result.m_82425_().m_7918_(x, 1, z);
                if (Math.abs(x) + Math.abs(z) <= 3 && this.m_9236_().m_8055_(pos).m_60795_()) {
                    this.m_9236_().m_46597_(pos, ModBlocks.OIL_SPILL.get().m_49966_());
                }
            }
        }
    }
}
