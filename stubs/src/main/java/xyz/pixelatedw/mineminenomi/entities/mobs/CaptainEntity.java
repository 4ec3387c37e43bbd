// Stand-in for the base mod's CaptainEntity: an OPEntity kind told apart by its class; a human captain is set up as a human
// with the Rokushiki (initHuman).
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class CaptainEntity extends OPEntity {
    public CaptainEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    private static void initHuman(OPEntity captain) {
        captain.getEntityStats().setRace(xyz.pixelatedw.mineminenomi.init.ModRaces.HUMAN.get());
        learnRokushiki(captain, 4);
    }
}
