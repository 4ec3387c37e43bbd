// Stand-in for the base mod's CaptainEntity: an OPEntity kind told apart by its class; as it spawns, a captain without a race
// is a human, and a human captain is set up as a human with the Rokushiki (initHuman); its fighting style set-ups
// (initSwordsman, initSniper, initBrawler) are run by the mod on a saved captain loaded again.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class CaptainEntity extends OPEntity {
    public CaptainEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    /** finalizeSpawn: a mob's; then a captain with no race yet, or a human one, is set up as a human (initHuman sets the race). */
    @Override
    public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty,
            net.minecraft.world.entity.MobSpawnType reason, @javax.annotation.Nullable net.minecraft.world.entity.SpawnGroupData spawnData,
            @javax.annotation.Nullable net.minecraft.nbt.CompoundTag dataTag) {
        net.minecraft.world.entity.SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        if (this.getEntityStats().getRace().isEmpty() || this.getEntityStats().isHuman()) {
            initHuman(this);
        }
        return data;
    }

    private static void initHuman(OPEntity captain) {
        captain.getEntityStats().setRace(xyz.pixelatedw.mineminenomi.init.ModRaces.HUMAN.get());
        learnRokushiki(captain, 4);
    }

    /** The swordsman style's set-up: a sword in the main hand. */
    private static void initSwordsman(OPEntity entity) {
        equipSword(entity);
    }

    /** The sniper style's set-up: its gear and techniques are not known here. */
    private static void initSniper(OPEntity entity) {
    }

    /** The brawler style's set-up: its gear and techniques are not known here. */
    private static void initBrawler(OPEntity entity) {
    }
}
