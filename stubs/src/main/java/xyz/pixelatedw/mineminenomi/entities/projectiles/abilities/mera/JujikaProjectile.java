// Stand-in for the base mod's JujikaProjectile: the Jujika fire cross; where it hits a block it lays a cross of fire.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class JujikaProjectile extends NuProjectileEntity {
    public JujikaProjectile(EntityType<? extends JujikaProjectile> type, Level level) {
        super(type, level);
    }

    /** onHitBlock: the cross, on the server. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().m_5776_()) {
            this.blockHitEvent(result);
        }
    }

    /** Fire in the air above the hit block along both arms of the cross: 5 each way long, 2 each way wide. */
    private void blockHitEvent(BlockHitResult result) {
        for (int along = -5; along <= 5; along++) {
            for (int across = -2; across <= 2; across++) {
                this.burn(result.m_82425_().m_7918_(along, 1, across));
                this.burn(result.m_82425_().m_7918_(across, 1, along));
            }
        }
    }

    private void burn(BlockPos pos) {
        if (this.m_9236_().m_8055_(pos).m_60795_()) {
            this.m_9236_().m_46597_(pos, Blocks.f_50083_.m_49966_());
        }
    }
}
