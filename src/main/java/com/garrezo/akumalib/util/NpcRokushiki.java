package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.AkumaServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.KamieAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ProjectileAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveGuardAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveRetreatAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * Gives and restores Rokushiki moves for captains and notorious pirates.
 *
 * <p>The moves an entity knows are drawn once and stored in its persistent data under
 * {@code akumalib.rokushiki}; later calls only give back what is stored. The draw picks
 * distinct moves, so no move is given twice.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcRokushiki {

    private static final Logger LOGGER = LogManager.getLogger();

    /** Per-entity NBT list of the rokushiki KNOWN - see {@link #known}. */
    public static final String KEY = "akumalib.rokushiki";

    /**
     * One move in a set: the ability to equip, its draw weight, and the AI goal built for a given
     * mob. The goal factory runs anew per mob, so each mob gets its own goal and ability instance.
     */
    private record Entry(Supplier<? extends AbilityCore<?>> core, int weight, Function<OPEntity, Goal> goal) {
    }

    // Weights set how likely each move is to be drawn. How many moves are drawn is rolled
    // separately (see count and AkumaServerConfig#NPC_ROKUSHIKI_NONE..THREE).
    private static final List<Entry> CAPTAIN = List.of(
            new Entry(SoruAbility.INSTANCE, 7, e -> new DashAbilityWrapperGoal(e, SoruAbility.INSTANCE.get())),
            new Entry(ShiganAbility.INSTANCE, 7, e -> new CloseMeleeAbilityWrapperGoal(e, ShiganAbility.INSTANCE.get())),
            new Entry(TekkaiAbility.INSTANCE, 7, e -> new ReactiveGuardAbilityWrapperGoal(e, TekkaiAbility.INSTANCE.get())),
            new Entry(RankyakuAbility.INSTANCE, 4, e -> {
                // Captains' Rankyaku only fires below 90% health; the check is added to the
                // ability instance held by this new goal, so other mobs are unaffected.
                var g = new ProjectileAbilityWrapperGoal(e, RankyakuAbility.INSTANCE.get());
                ((RankyakuAbility) g.getAbility()).addCanUseCheck(MobsHelper.BELOW_90_HP_CHECK);
                return g;
            }),
            new Entry(KamieAbility.INSTANCE, 1, e -> new ReactiveGuardAbilityWrapperGoal(e, KamieAbility.INSTANCE.get()))
    );

    /**
     * Also the list isRokushiki checks against, so it must hold every move any set uses; Geppo
     * appears only here.
     */
    private static final List<Entry> NOTORIOUS = List.of(
            new Entry(SoruAbility.INSTANCE, 5, e -> new DashAbilityWrapperGoal(e, SoruAbility.INSTANCE.get())),
            new Entry(ShiganAbility.INSTANCE, 5, e -> new CloseMeleeAbilityWrapperGoal(e, ShiganAbility.INSTANCE.get())),
            new Entry(TekkaiAbility.INSTANCE, 5, e -> new ReactiveGuardAbilityWrapperGoal(e, TekkaiAbility.INSTANCE.get())),
            new Entry(RankyakuAbility.INSTANCE, 4, e -> new ProjectileAbilityWrapperGoal(e, RankyakuAbility.INSTANCE.get())),
            new Entry(GeppoAbility.INSTANCE, 4, e -> new ReactiveRetreatAbilityWrapperGoal(e, GeppoAbility.INSTANCE.get())),
            new Entry(KamieAbility.INSTANCE, 4, e -> new ReactiveGuardAbilityWrapperGoal(e, KamieAbility.INSTANCE.get()))
    );

    /**
     * Goal priorities; rokushikiGoals only finds goals at NOTORIOUS_PRIORITY, so captain goals at
     * 4 are never removed or recorded by restoreNotorious.
     */
    private static final int CAPTAIN_PRIORITY = 4;
    private static final int NOTORIOUS_PRIORITY = 3;

    private NpcRokushiki() {
    }

    /** Whether the server config is loaded and NPC rokushiki are switched on. */
    public static boolean enabled() {
        return AkumaServerConfig.SPEC.isLoaded() && AkumaServerConfig.NPC_ROKUSHIKI.get();
    }

    /** Draws (once) and gives a captain his Rokushiki: the abilities are equipped and their goals added. */
    public static void giveCaptain(OPEntity captain) {
        // Up to 3 moves, though count can roll at most 3 anyway; the cap matters only for
        // notorious pirates.
        give(captain, CAPTAIN, 3, CAPTAIN_PRIORITY);
    }

    /** Draws (once) and gives a notorious pirate his Rokushiki. */
    public static void giveNotorious(OPEntity pirate) {
        // Notorious pirates are capped at 2 moves even when the config rolls 3.
        give(pirate, NOTORIOUS, 2, NOTORIOUS_PRIORITY);
    }

    /** The abilities they have, by key. */
    public static List<String> known(Entity entity) {
        List<String> known = new ArrayList<>();
        // Non-string entries are not read: the list is fetched as a string list.
        entity.getPersistentData().m_128437_(KEY, Tag.TAG_STRING).forEach(tag -> known.add(tag.m_7916_()));
        return known;
    }

    private static void give(OPEntity entity, List<Entry> set, int maxDrawn, int priority) {
        var persistent = entity.getPersistentData();
        // The draw happens only when no list is stored, so a stored empty list means "knows
        // nothing" and is never redrawn.
        if (!persistent.m_128425_(KEY, Tag.TAG_LIST)) {
            var list = new ListTag();
            // The same random source rolls the count and then the moves.
            draw(set, count(entity.m_217043_(), maxDrawn), entity.m_217043_()).forEach(entry -> list.add(StringTag.m_129297_(id(entry))));
            persistent.m_128365_(KEY, list);
        }
        var known = known(entity);
        // Walks the set, not the stored list, so stored ids outside this set are ignored and order
        // follows the set.
        for (var entry : set) {
            if (!known.contains(id(entry))) {
                continue;
            }
            // put the ability on the mob's command sheet as well as adding its goal
            equip(entity, entry.core().get());
            // A goal that fails to build is logged and skipped; the ability stays equipped and the
            // other moves still get their goals.
            try {
                entity.f_21345_.m_25352_(priority, entry.goal().apply(entity));
            } catch (RuntimeException e) {
                LOGGER.warn("{} could not get its Rokushiki {} back: {}", entity.m_6095_(), id(entry), e.getMessage());
            }
        }
    }

    /** Puts the ability in the first free slot of the mob's command sheet, and learns it. */
    public static void equip(Mob mob, AbilityCore<?> core) {
        var data = AbilityCapability.get(mob).orElse(null);
        // Only action abilities are placed; an ability already equipped or passive is left alone,
        // so repeated calls do not fill more slots.
        if (data == null || core.getType() != AbilityType.ACTION || data.getEquippedOrPassiveAbility(core) != null) {
            return;
        }
        // The first null in the raw slot list is the free slot; with none the ability is neither
        // learned nor equipped.
        int slot = data.getRawEquippedAbilities().indexOf(null);
        if (slot < 0) {
            return; // no free slot on the command sheet
        }
        data.addUnlockedAbility(core, AbilityUnlock.COMMAND);
        data.setEquippedAbility(slot, core.createAbility());
    }

    /** Rolls how many moves (0 to 3) from the configured weights, capped at max. */
    static int count(RandomSource random, int max) {
        // Index i is the weight of rolling i moves. Example: weights 40, 30, 20, 10 give sum 100;
        // a pick of 75 passes 40 and 30 (left 5), then 5 - 20 < 0, so two moves.
        int[] weights = {
                AkumaServerConfig.NPC_ROKUSHIKI_NONE.get(),
                AkumaServerConfig.NPC_ROKUSHIKI_ONE.get(),
                AkumaServerConfig.NPC_ROKUSHIKI_TWO.get(),
                AkumaServerConfig.NPC_ROKUSHIKI_THREE.get()};
        int sum = 0;
        for (int weight : weights) {
            sum += weight;
        }
        // All weights zero or a negative total means no moves, and avoids calling nextInt with a
        // bound of zero or below.
        if (sum <= 0) {
            return 0;
        }
        int pick = random.m_188503_(sum);
        for (int i = 0; i < weights.length; i++) {
            if ((pick -= weights[i]) < 0) {
                return Math.min(i, max);
            }
        }
        // Reached only if negative weights shrink the running sum oddly.
        return 0;
    }

    /** Weighted sampling WITHOUT repetition. */
    private static List<Entry> draw(List<Entry> set, int amount, RandomSource random) {
        var pool = new ArrayList<>(set);
        var drawn = new ArrayList<Entry>();
        // Stops early when the pool runs out, so asking for more moves than the set holds gives
        // the whole set.
        while (drawn.size() < amount && !pool.isEmpty()) {
            // Re-summed each round since drawn entries leave the pool. Example: captain pool
            // 7,7,7,4,1 sums to 26; after Soru goes it is 19.
            int pick = random.m_188503_(pool.stream().mapToInt(Entry::weight).sum());
            for (var entry : pool) {
                if ((pick -= entry.weight()) < 0) {
                    drawn.add(entry);
                    // Safe to remove during the loop only because of the break right after.
                    pool.remove(entry);
                    break;
                }
            }
        }
        return drawn;
    }

    private static String id(Entry entry) {
        return entry.core().get().getRegistryKey().toString();
    }

    /** Restores the Rokushiki of a notorious pirate loaded from disk. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only exact NotoriousEntity instances loaded from a save, on the server; fresh spawns and
        // subclasses are skipped.
        if (!event.loadedFromDisk() || event.getLevel().m_5776_() || event.getEntity().getClass() != NotoriousEntity.class) {
            return;
        }
        if (enabled()) {
            restoreNotorious((OPEntity) event.getEntity());
        }
    }

    /**
     * Brings a notorious pirate's rokushiki goals in line with what he knows. Non-humans lose
     * them; a pirate without a stored list has his current goals recorded as what he knows.
     */
    public static void restoreNotorious(OPEntity pirate) {
        if (!pirate.getEntityStats().isHuman()) {
            // Only the notorious-priority rokushiki goals are removed; other goals stay.
            rokushikiGoals(pirate).forEach(pirate.f_21345_::m_25363_);
            return;
        }

        // A pirate saved before lists were stored keeps the goals he came with, which then become
        // his record.
        if (!pirate.getPersistentData().m_128425_(KEY, Tag.TAG_LIST)) {
            // nothing stored yet: record the goals he already has and keep them
            var list = new ListTag();
            rokushikiGoals(pirate).forEach(goal -> list.add(StringTag.m_129297_(goal.getCore().getRegistryKey().toString())));
            pirate.getPersistentData().m_128365_(KEY, list);
            return;
        }

        // replace his current rokushiki goals with the stored ones
        rokushikiGoals(pirate).forEach(pirate.f_21345_::m_25363_);
        give(pirate, NOTORIOUS, 2, NOTORIOUS_PRIORITY);
    }

    /** The rokushiki goals a notorious pirate currently has at the notorious priority. */
    private static List<AbilityWrapperGoal<?, ?>> rokushikiGoals(OPEntity pirate) {
        return pirate.f_21345_.m_148105_().stream()
                .filter(goal -> goal.m_26012_() == NOTORIOUS_PRIORITY)
                .map(WrappedGoal::m_26015_)
                .filter(goal -> goal instanceof AbilityWrapperGoal ability && isRokushiki(ability.getCore()))
                .<AbilityWrapperGoal<?, ?>>map(goal -> (AbilityWrapperGoal<?, ?>) goal)
                .toList();
    }

    /** Whether this ability is one of the six Rokushiki. */
    public static boolean isRokushiki(AbilityCore<?> core) {
        return NOTORIOUS.stream().anyMatch(entry -> entry.core().get() == core);
    }

    /**
     * Scales the cooldown of a rokushiki used by a captain or a notorious pirate by the configured
     * multiplier; other entities and abilities keep theirs.
     */
    public static float cooldown(LivingEntity entity, IAbility ability, float cooldown) {
        if ((entity.getClass() != CaptainEntity.class && entity.getClass() != NotoriousEntity.class)
                || !isRokushiki(ability.getCore()) || !enabled()) {
            return cooldown;
        }
        // The multiplier applies before the Soru floor, so the floor wins whenever the scaled
        // value is below it.
        cooldown *= AkumaServerConfig.NPC_ROKUSHIKI_COOLDOWN_MULTIPLIER.get().floatValue();
        // Soru keeps a configured minimum (seconds, converted to ticks)
        if (ability.getCore() == SoruAbility.INSTANCE.get()) {
            // Example: a configured 2 seconds gives at least 40 ticks.
            cooldown = Math.max(cooldown, AkumaServerConfig.NPC_SORU_COOLDOWN.get().floatValue() * 20);
        }
        return cooldown;
    }
}
