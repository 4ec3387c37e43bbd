// Stand-in for the base mod's ChargingUrsusShockEntity: the Ursus Shock bubble; keeps who is charging it.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ChargingUrsusShockEntity extends Entity {
    private LivingEntity owner;

    public ChargingUrsusShockEntity(EntityType<? extends ChargingUrsusShockEntity> type, Level level) {
        super(type, level);
    }

    public ChargingUrsusShockEntity(EntityType<? extends ChargingUrsusShockEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
    }
}
