// Stand-in for the base mod's NotoriousEntity: an OPEntity kind told apart by its class; as it spawns, one without a race draws one of the main
// races, and one that spawns human is set up with the Rokushiki (initHuman); it is one of the world's notorious targets from its spawn to its death.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class NotoriousEntity extends OPEntity {
    public NotoriousEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    /** finalizeSpawn: a mob's; then one with no race yet draws a main race, a human one gets its Rokushiki, and it is recorded as a notorious target. */
    @Override
    public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty,
            net.minecraft.world.entity.MobSpawnType reason, @javax.annotation.Nullable net.minecraft.world.entity.SpawnGroupData spawnData,
            @javax.annotation.Nullable net.minecraft.nbt.CompoundTag dataTag) {
        net.minecraft.world.entity.SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        if (this.getEntityStats().getRace().isEmpty()) {
            java.util.List<xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race> races = xyz.pixelatedw.mineminenomi.api.WyRegistry.RACES.get().getValues().stream()
                    .filter(xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race::isMainRace).toList();
            this.getEntityStats().setRace(races.get(this.m_217043_().m_188503_(races.size())));
        }
        if (this.getEntityStats().isHuman()) {
            initHuman(this);
        }
        xyz.pixelatedw.mineminenomi.data.world.EventsWorldData.get().getNotoriousTargets().add(this.m_20148_());
        return data;
    }

    /** die: a living entity's; a dead one is no notorious target any more. */
    @Override
    public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        super.m_6667_(source);
        if (this.m_21224_()) {
            xyz.pixelatedw.mineminenomi.data.world.EventsWorldData.get().getNotoriousTargets().remove(this.m_20148_());
        }
    }

    private static void initHuman(NotoriousEntity entity) {
        entity.getEntityStats().setRace(xyz.pixelatedw.mineminenomi.init.ModRaces.HUMAN.get());
        learnRokushiki(entity, 3);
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
