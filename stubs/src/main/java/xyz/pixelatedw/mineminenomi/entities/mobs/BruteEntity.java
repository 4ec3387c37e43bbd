// Stand-in for the base mod's BruteEntity: a marine or pirate brute, an OPEntity kind told apart only by its class.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class BruteEntity extends OPEntity {
    public BruteEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }
}
