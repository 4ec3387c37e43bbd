// Stand-in for the base mod's CandyWaveProjectile: the Candy Wave projectile; as it flies it fills the air under itself with candy, 3 blocks down.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pero;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class CandyWaveProjectile extends NuProjectileEntity {
    public CandyWaveProjectile(EntityType<? extends CandyWaveProjectile> type, Level level) {
        super(type, level);
    }

    /** tick: flies, then, on the server, lays its wave. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_213877_() && !this.m_9236_().m_5776_()) {
            this.onTickEvent();
        }
    }

    /** The wave: candy in the air from the block under the projectile down to a depth of 3. */
    private void onTickEvent() {
        for (int down = 1; down <= 3; down++) {
            BlockPos pos = this.m_20183_().m_6625_(down);
            if (this.m_9236_().m_8055_(pos).m_60795_()) {
                this.m_9236_().m_46597_(pos, ModBlocks.CANDY.get().m_49966_());
            }
        }
    }
}
