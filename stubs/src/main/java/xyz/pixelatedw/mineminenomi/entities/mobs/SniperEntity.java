// Stand-in for the base mod's SniperEntity: a marine or pirate sniper, an OPEntity kind told apart only by its class.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class SniperEntity extends OPEntity {
    public SniperEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }
}
