// Stand-in for the base mod's BombEntity: a thrown bomb; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BombEntity extends Entity {
    public BombEntity(EntityType<? extends BombEntity> type, Level level) {
        super(type, level);
    }
}
