// Stand-in for the base mod's BarkeeperEntity: the tavern NPC that sells rumours; only its type is used.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class BarkeeperEntity extends OPEntity {
    public BarkeeperEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }
}
