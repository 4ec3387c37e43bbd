// Stand-in for the base mod's DoppelmanEntity: the Doppelman shadow mob; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities.mobs.abilities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class DoppelmanEntity extends PathfinderMob {
    public DoppelmanEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
