// Stand-in for the base mod's AkumaNoMiEntity: a devil fruit lying in the world; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AkumaNoMiEntity extends Entity {
    public AkumaNoMiEntity(EntityType<? extends AkumaNoMiEntity> type, Level level) {
        super(type, level);
    }
}
