package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.AkumaServerConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Mobs spawning naturally or with chunk generation may, by the configured chance, carry a random
 * fruit, drawn through {@linkplain ProtectionRules#freeFruitDraw the fruit draw rules}.
 * <p>
 * The chance is rolled on {@link MobSpawnEvent.FinalizeSpawn}, which only marks the mob; the fruit
 * is given once the mob has actually joined the level.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobFruitUsers {

    /**
     * Set when the spawn roll succeeds; cleared on the first server-side join, so a mob draws at
     * most once per mark.
     */
    public static final String TO_DRAW = "akumalib.mobFruitToDraw";
    /**
     * Set once a fruit has been given; on later joins it only restores the fight-back goals, which
     * are not saved with the mob.
     */
    public static final String MOB_FRUIT = "akumalib.mobFruit";

    private MobFruitUsers() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();
        MobSpawnType spawnType = event.getSpawnType();
        // Spawners, eggs, commands and breeding never roll, so only wild mobs can carry a fruit.
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION) {
            return;
        }
        // The config is checked for being loaded before its chance is read, since a spec that is
        // not loaded cannot be queried.
        if (mayTakeFruit(mob) && AkumaServerConfig.SPEC.isLoaded()) {
            // The roll scales a [0, 1) double to [0, 100), so a chance of 5 marks about 5 mobs in
            // 100; 0 never marks and 100 always does.
            if (mob.m_217043_().m_188500_() * 100.0D < AkumaServerConfig.MOB_FRUIT_CHANCE.get()) {
                mob.getPersistentData().m_128379_(TO_DRAW, true);
            }
        }
    }

    /**
     * Lowest priority lets other listeners cancel or change the join before a fruit is given.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Fruits are given only on the server; client copies of the mob are skipped.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        CompoundTag persisted = mob.getPersistentData();
        if (persisted.m_128471_(TO_DRAW)) {
            // The mark is removed before drawing, so even a draw that comes up empty is not
            // retried on a later reload.
            persisted.m_128473_(TO_DRAW);
            draw(mob);
        } else if (persisted.m_128471_(MOB_FRUIT)) {
            fightBack(mob);
        }
    }

    /** The mod's own mobs, bosses and water mobs never draw a fruit. */
    public static boolean mayTakeFruit(Mob mob) {
        if (mob instanceof OPEntity) return false;
        if (mob.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)) return false;
        return SpawnPlacements.m_21752_(mob.m_6095_()) != SpawnPlacements.Type.IN_WATER;
    }

    /** Draws fruits until one can be given to the mob; returns null once the draw comes up empty. */
    public static AkumaNoMiItem draw(Mob mob) {
        // Fruits that could not be given are kept out of later draws; without this the loop could
        // draw the same fruit forever.
        Set<AkumaNoMiItem> rejected = new HashSet<>();
        while (true) {
            var roll = ProtectionRules.freeFruitDraw(mob, 1, fruit -> !rejected.contains(fruit));
            if (roll.isEmpty()) {
                return null;
            }
            AkumaNoMiItem fruit = roll.get().getKey();
            if (NpcStyles.giveFruit(mob, fruit) != null) {
                mob.getPersistentData().m_128379_(MOB_FRUIT, true);
                fightBack(mob);
                return fruit;
            }
            // The fruit could not be given; draw another one.
            rejected.add(fruit);
        }
    }

    /** Makes a non-hostile pathfinding mob fight back instead of panicking. */
    private static void fightBack(Mob mob) {
        // Hostile mobs already attack; mobs without pathfinding cannot take these goals.
        if (mob instanceof Enemy || !(mob instanceof PathfinderMob hostile)) {
            return;
        }
        // Checked first so repeated joins do not stack duplicate retaliation goals.
        if (mob.f_21346_.m_148105_().stream()
                .noneMatch(goal -> goal.m_26015_() instanceof HurtByTargetGoal)) {
            mob.f_21346_.m_25352_(1, new HurtByTargetGoal(hostile));
        }
        // Collected into a list before removing, so the goal set is not changed while it is being
        // streamed.
        mob.f_21345_.m_148105_().stream()
                .map(WrappedGoal::m_26015_)
                .filter(PanicGoal.class::isInstance)
                .toList()
                .forEach(mob.f_21345_::m_25363_);
    }
}
