// Stand-in for the base mod's SniperEntity: a marine or pirate sniper, an OPEntity kind told apart by its class; puts on a skin as it spawns; its fighting style set-ups (initSwordsman, initSniper, initBrawler) are run by the mod on a saved NPC loaded again.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class SniperEntity extends OPEntity {
    public SniperEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    /** finalizeSpawn: puts on one of its skins, then a mob's. */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        this.chooseTexture(this.m_217043_());
        return super.m_6518_(level, difficulty, reason, data, tag);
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
