// Stand-in for the base mod's DesertSpadaProjectile: the Desert Spada blade; as it runs along it splits the ground under itself, 5 blocks deep.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.suna;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class DesertSpadaProjectile extends NuProjectileEntity {
    public DesertSpadaProjectile(EntityType<? extends DesertSpadaProjectile> type, Level level) {
        super(type, level);
    }

    /** tick: flies, then, on the server, splits the ground. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_213877_() && !this.m_9236_().m_5776_()) {
            this.tickEvent();
        }
    }

    /** The split: the breakable blocks under the projectile, down to a depth of 5, turn to air. */
    private void tickEvent() {
        for (int down = 1; down <= 5; down++) {
            BlockPos pos = this.m_20183_().m_6625_(down);
            if (this.m_9236_().m_8055_(pos).m_60800_(this.m_9236_(), pos) >= 0.0F) {
                this.m_9236_().m_46597_(pos, Blocks.f_50016_.m_49966_());
            }
        }
    }
}
