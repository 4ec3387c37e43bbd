// Stand-in for the base mod's CandyEscalatorProjectile: the Candy Escalator projectile; as it flies it sets a candy step 2 blocks under itself.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pero;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class CandyEscalatorProjectile extends NuProjectileEntity {
    public CandyEscalatorProjectile(EntityType<? extends CandyEscalatorProjectile> type, Level level) {
        super(type, level);
    }

    /** tick: flies, then, on the server, builds its step. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_213877_() && !this.m_9236_().m_5776_()) {
            this.onTickEvent();
        }
    }

    /** The step: a candy block 2 under the projectile, where there is air. */
    private void onTickEvent() {
        BlockPos step = this.m_20183_().m_6625_(2);
        if (this.m_9236_().m_8055_(step).m_60795_()) {
            this.m_9236_().m_46597_(step, ModBlocks.CANDY.get().m_49966_());
        }
    }
}
