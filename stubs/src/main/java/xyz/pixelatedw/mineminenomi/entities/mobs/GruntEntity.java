// Stand-in for the base mod's GruntEntity: a marine or pirate grunt, an OPEntity kind told apart only by its class.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class GruntEntity extends OPEntity {
    public GruntEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }
}
