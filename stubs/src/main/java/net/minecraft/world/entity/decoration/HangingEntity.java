// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.decoration.HangingEntity: an entity hung on a block face (painting, item frame); no support checks here.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends Entity {
    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }
}
