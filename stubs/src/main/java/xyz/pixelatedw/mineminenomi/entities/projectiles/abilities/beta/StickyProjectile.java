// Stand-in for the base mod's StickyProjectile: a sticky Beta shot; where it hits a block it spreads a sticky patch.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.beta;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class StickyProjectile extends NuProjectileEntity {
    public StickyProjectile(EntityType<? extends NuProjectileEntity> type, Level level) {
        super(type, level);
    }

    /** onHitBlock: the patch, on the server. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().m_5776_()) {
            this.blockHitEvent(result);
        }
    }

    /** Sticky blocks in the air above the hit block, 2 each way along x and z. */
    private void blockHitEvent(BlockHitResult result) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                BlockPos pos = result.m_82425_().m_7918_(x, 1, z);
                if (this.m_9236_().m_8055_(pos).m_60795_()) {
                    this.m_9236_().m_46597_(pos, ModBlocks.STICKY.get().m_49966_());
                }
            }
        }
    }
}
