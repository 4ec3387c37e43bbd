// Stand-in for the base mod's NotoriousEntity: an OPEntity kind told apart only by its class.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class NotoriousEntity extends OPEntity {
    public NotoriousEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }
    @javax.annotation.Nullable
    private net.minecraft.nbt.CompoundTag trackedData;

    /** The data of the player-tracked notorious NPC this entity stands for, or null when it is untracked. */
    @javax.annotation.Nullable
    public net.minecraft.nbt.CompoundTag getTrackedData() {
        return this.trackedData;
    }

    public void setTrackedData(@javax.annotation.Nullable net.minecraft.nbt.CompoundTag data) {
        this.trackedData = data;
    }
}
