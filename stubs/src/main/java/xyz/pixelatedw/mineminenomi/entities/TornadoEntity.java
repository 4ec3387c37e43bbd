// Stand-in for the base mod's TornadoEntity: a tornado; no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TornadoEntity extends Entity {
    public TornadoEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }
}
