// Stand-in for the base mod's CannonEntity: a cannon that shoots carried ammo; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities.vehicles;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CannonEntity extends Entity {
    public CannonEntity(EntityType<? extends CannonEntity> type, Level level) {
        super(type, level);
    }
}
