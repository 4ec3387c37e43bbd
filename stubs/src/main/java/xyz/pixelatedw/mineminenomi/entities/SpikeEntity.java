// Stand-in for the base mod's SpikeEntity: a spike rising from the ground; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SpikeEntity extends Entity {
    public SpikeEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }
}
