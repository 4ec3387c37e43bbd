// Stand-in for the base mod's GruntEntity: a marine or pirate grunt, an OPEntity kind told apart by its class; each kind is made with its faction and
// skins (the marine and pirate ones the mod's NPC looks name) and targets its faction's enemies; puts on a skin as it spawns; its fighting style
// set-ups (initSwordsman, initSniper, initBrawler) are run by the mod on a saved NPC loaded again.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.init.ModFactions;

public class GruntEntity extends OPEntity {
    public GruntEntity(EntityType<? extends PathfinderMob> type, Level world, Faction faction, String... skins) {
        super(type, world);
        this.getEntityStats().setFaction(faction);
        this.setTextures(Arrays.stream(skins).map(skin -> new ResourceLocation("mineminenomi", "textures/models/" + skin + ".png")).toArray(ResourceLocation[]::new));
    }

    /** The marine kind. */
    public static GruntEntity marine(EntityType<? extends PathfinderMob> type, Level world) {
        return new GruntEntity(type, world, ModFactions.MARINE.get(), "marine1", "marine2", "marine3", "marine4", "marine5");
    }

    /** The pirate kind. */
    public static GruntEntity pirate(EntityType<? extends PathfinderMob> type, Level world) {
        return new GruntEntity(type, world, ModFactions.PIRATE.get(), "pirate6", "pirate7", "pirate8");
    }

    /** registerGoals: its faction's enemies are its targets. */
    @Override
    protected void m_8099_() {
        targetEnemies(this, 2, new TargetPredicate().testEnemyFaction());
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
