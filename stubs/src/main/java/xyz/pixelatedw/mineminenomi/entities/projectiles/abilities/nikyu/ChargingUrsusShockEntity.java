// Stand-in for the base mod's ChargingUrsusShockEntity: the Ursus Shock bubble; only its type exists here.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ChargingUrsusShockEntity extends Entity {
    public ChargingUrsusShockEntity(EntityType<? extends ChargingUrsusShockEntity> type, Level level) {
        super(type, level);
    }
}
