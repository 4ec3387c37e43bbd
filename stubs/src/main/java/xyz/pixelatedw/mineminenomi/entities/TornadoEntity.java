// Stand-in for the base mod's TornadoEntity: a tornado; keeps who made it, no behaviour is simulated.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class TornadoEntity extends Entity {
    private LivingEntity owner;

    public TornadoEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    public TornadoEntity(EntityType<? extends Entity> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
    }
}
