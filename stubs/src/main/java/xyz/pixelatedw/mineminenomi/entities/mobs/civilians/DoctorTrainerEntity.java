// Stand-in for the base mod's DoctorTrainerEntity: the doctor NPC that heals and trains; only its type is used.
package xyz.pixelatedw.mineminenomi.entities.mobs.civilians;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.entities.ITrainer;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

public class DoctorTrainerEntity extends OPEntity implements ITrainer {
    public DoctorTrainerEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }
}
