// Stand-in for the base mod's DoppelmanEntity: the Doppelman shadow mob; its synched data definition leaves out its parents' entries.
package xyz.pixelatedw.mineminenomi.entities.mobs.abilities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class DoppelmanEntity extends PathfinderMob {
    public DoppelmanEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: the Doppelman's own entries only (none are kept here); the parents' are not defined. */
    @Override
    protected void m_8097_() {
    }
}
