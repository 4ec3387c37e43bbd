// Stand-in for the base mod's SphereEntity: the sphere drawn around an ability user (ROOM); no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SphereEntity extends Entity {
    public SphereEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }
}
