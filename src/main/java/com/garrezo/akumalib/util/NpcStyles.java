/*
 * Manages the devil fruits of mobs and rebuilds their AI goals when mobs come back from disk.
 * giveFruit and takeFruit give and take a fruit, ask the registered BeastFruits handlers first
 * where they apply, and set or clear the GIVEN_FRUIT marker in the mob's persistent data. onJoin
 * and onLoaded read that marker through giveBack. giveBack sends Notorious NPCs, the four
 * style-based NPC classes and every other marked mob down separate paths. Each path re-adds
 * ability goals at priority 2, the priority that takeFruit and giveFruitBack later filter on. The
 * DONE set is shared by all paths and keeps any entity from being handled twice.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.smile.SmileCarrier;
import com.garrezo.akumalib.api.smile.SmileForms;
import com.garrezo.akumalib.config.BaseModFixes;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.ThrowKnifeGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.BruteEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.SniperEntity;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Gives and takes devil fruits of mobs, and gives NPCs loaded from disk the techniques of their
 * fighting style and fruit back.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcStyles {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Key of a boolean in the mob's persistent data: giveFruit sets it, takeFruit removes it, and
     * giveBack reads it to decide whether fruit goals are added again after loading.
     */
    public static final String GIVEN_FRUIT = "akumalib.givenFruit";

    /**
     * Entities already given their goals back. Its keys are weak, so unloaded entities drop out.
     * Because add returns false for an entity already present, a second join adds no duplicate
     * goals.
     */
    private static final Set<Entity> DONE = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Mobs whose type is in this tag, like any OPEntity, take Zoan fruits the normal way instead
     * of through the BeastFruits handlers.
     */
    public static final TagKey<EntityType<?>> HUMANOIDS = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("akumalib", "humanoid_fruit_users"));

    private static final Set<FruitType> ZOANS = EnumSet.of(FruitType.ZOAN, FruitType.ANCIENT_ZOAN, FruitType.MYTHICAL_ZOAN, FruitType.ARTIFICIAL_ZOAN);

    /**
     * Handlers are asked in the order they were registered. The copy-on-write list lets
     * registration happen while giveFruit or takeFruit iterate it.
     */
    private static final List<BeastFruits> BEAST_FRUITS = new CopyOnWriteArrayList<>();

    private NpcStyles() {}

    /**
     * Registers a handler that gives and takes Zoan fruits of mobs that are not humanoid.
     */
    public static void registerBeastFruits(BeastFruits provider) {
        BEAST_FRUITS.add(provider);
    }

    /**
     * give returns the abilities it gave, or null to let the next handler try. take returns true
     * when it took the mob's fruit, and that stops takeFruit at once.
     */
    public interface BeastFruits {
        @Nullable
        List<AbilityCore<?>> give(Mob mob, AkumaNoMiItem fruit);
        boolean take(Mob mob);
    }

    public static boolean isHumanoid(Mob mob) {
        return mob instanceof OPEntity || mob.m_6095_().m_204039_(HUMANOIDS);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only entities that come back from disk are handled, so freshly spawned mobs are skipped.
        if (event.loadedFromDisk() && !event.getLevel().m_5776_()) {
            onLoaded(event.getEntity());
        }
    }

    /**
     * Returns false without touching the entity when BaseModFixes.saveLoad is off. Otherwise it
     * returns whether goals were given back.
     */
    public static boolean onLoaded(Entity entity) {
        return BaseModFixes.saveLoad && giveBack(entity);
    }

    /**
     * Gives a mob a devil fruit and the goals of its abilities, after taking its old fruit away.
     * Zoan fruits of mobs that are not humanoid are left to the registered {@link BeastFruits}.
     *
     * @return the abilities given, or null if no handler gave the fruit
     */
    @Nullable
    public static List<AbilityCore<?>> giveFruit(final Mob mob, final AkumaNoMiItem item) {
        // Taking the old fruit first keeps its goals from staying beside the new ones.
        takeFruit(mob);
        // For a non-humanoid Zoan, the first handler returning non-null wins. If none does, the
        // result is null and the mob is left with no fruit, because the old one was already taken.
        if (ZOANS.contains(item.getType()) && !isHumanoid(mob)) {
            for (final BeastFruits provider : BEAST_FRUITS) {
                final List<AbilityCore<?>> abilities = provider.give(mob, item);
                if (abilities != null) {
                    return abilities;
                }
            }
            return null;
        }
        // An empty result from MobsHelper still sets the fruit and the marker, and returns an
        // empty list.
        final var goals = MobsHelper.getDevilFruitAbilities(item, mob).map(Pair::getValue).orElse(List.of());
        DevilFruitCapability.get(mob).ifPresent(fruit -> fruit.setDevilFruit(item));
        goals.forEach(goal -> mob.f_21345_.m_25352_(2, goal));
        // The marker lets giveBack add the goals again when the mob is later loaded from disk.
        mob.getPersistentData().m_128379_(GIVEN_FRUIT, true);
        return goals.stream().<AbilityCore<?>>map(AbilityWrapperGoal::getCore).toList();
    }

    private static boolean giveBack(final Entity entity) {
        final Class<?> type = entity.getClass();
        // The class is compared exactly, so subclasses of these NPCs go to the generic branch at
        // the end.
        if (type == NotoriousEntity.class) {
            return DONE.add(entity) && giveFruitBack((OPEntity) entity);
        }
        if (type == GruntEntity.class || type == BruteEntity.class || type == SniperEntity.class || type == CaptainEntity.class) {
            final OPEntity mob = (OPEntity) entity;
            final IEntityStats stats = mob.getEntityStats();
            final FightingStyle style = stats == null ? null : stats.getFightingStyle().orElse(null);
            // A mob without a style is not put into DONE, so a later join can still handle it.
            if (style == null || !DONE.add(mob)) {
                return false;
            }
            // The initializers may change the equipment, so it is put back afterwards.
            final Map<EquipmentSlot, ItemStack> gear = new EnumMap<>(EquipmentSlot.class);
            for (final EquipmentSlot slot : EquipmentSlot.values()) {
                gear.put(slot, mob.m_6844_(slot).m_41777_());
            }
            try {
                final boolean swordsman = style == ModFightingStyles.SWORDSMAN.get();
                // A swordsman other than a brute with an empty main hand is not initialized again.
                final boolean sword = swordsman && type != BruteEntity.class && mob.m_21205_().m_41619_();
                // Styles other than these three run no initializer but still get their fruit
                // goals.
                final String initializer = swordsman ? "initSwordsman" : style == ModFightingStyles.SNIPER.get() ? "initSniper" : style == ModFightingStyles.BRAWLER.get() ? "initBrawler" : null;

                closeGaps(mob);
                if (initializer != null && !sword) {
                    // If the class declares no such method, run throws. The catch logs it and
                    // returns false, and the mob stays in DONE.
                    run(type, initializer, mob);
                }
                // Captains always get fruit goals. The other classes get them only when they carry
                // the marker.
                if (type == CaptainEntity.class) {
                    if (stats.isHuman()) {
                        run(type, "initHuman", mob);
                    }
                    if (stats.isBandit()) {
                        // Bandit captains also get a knife-throwing goal with an amount of 3, at
                        // the same priority as the ability goals.
                        mob.f_21345_.m_25352_(2, new ThrowKnifeGoal(mob).setAmount(3));
                    }
                    addFruitGoals(mob);
                } else if (mob.getPersistentData().m_128471_(GIVEN_FRUIT)) {
                    addFruitGoals(mob);
                }
                return true;
            } catch (ReflectiveOperationException | RuntimeException exception) {
                LOGGER.warn("Could not give {} its fighting style's techniques back", mob.m_6095_(), exception);
                return false;
            } finally {
                // Runs on success and on failure alike. A slot is set back only when its stack no
                // longer matches the one saved before.
                for (final var held : gear.entrySet()) {
                    if (!ItemStack.m_41728_(mob.m_6844_(held.getKey()), held.getValue())) {
                        mob.m_8061_(held.getKey(), held.getValue());
                    }
                }
            }
        }
        // Any other mob is handled only if giveFruit marked it and it was not handled before.
        if (!(entity instanceof Mob mob) || !mob.getPersistentData().m_128471_(GIVEN_FRUIT) || !DONE.add(mob)) {
            return false;
        }
        addFruitGoals(mob);
        return true;
    }

    /**
     * Takes a mob's devil fruit and the goals of its abilities away.
     *
     * @return whether a fruit was taken
     */
    public static boolean takeFruit(final Mob mob) {
        // When a handler takes the fruit, the GIVEN_FRUIT marker is left in place.
        for (final BeastFruits provider : BEAST_FRUITS) {
            if (provider.take(mob)) {
                return true;
            }
        }
        final IDevilFruit fruit = DevilFruitCapability.get(mob).orElse(null);
        // The marker is cleared even when no fruit is found.
        mob.getPersistentData().m_128473_(GIVEN_FRUIT);
        if (fruit instanceof SmileCarrier carrier && NpcSmiles.ateSmile(mob)) {
            NpcSmiles.removeGoals(mob);
            fruit.removeDevilFruit();
            carrier.akumalib$setSmile(null);
            SmileForms.refresh(mob);
            return true;
        }
        // Returns false when there is no capability or the held item is not an AkumaNoMiItem.
        if (fruit == null || !(fruit.getDevilFruitItem() instanceof AkumaNoMiItem item)) {
            return false;
        }
        // Removes the ability goals of this fruit, which sit at priority 2.
        mob.f_21345_.m_148105_().stream()
            .filter(goal -> goal.m_26012_() == 2 && goal.m_26015_() instanceof AbilityWrapperGoal wrapper && item.getAbilities().contains(wrapper.getCore()))
            .map(WrappedGoal::m_26015_)
            .toList()
            .forEach(mob.f_21345_::m_25363_);
        fruit.removeDevilFruit();
        return true;
    }

    /**
     * Replaces all ability goals of a Notorious NPC with the goals of its fruit.
     */
    private static boolean giveFruitBack(final OPEntity mob) {
        try {
            // Every ability wrapper goal at priority 2 is dropped, not only the ones from the
            // fruit, before the fruit's goals are added again.
            mob.f_21345_.m_148105_().stream()
                .filter(goal -> goal.m_26012_() == 2 && goal.m_26015_() instanceof AbilityWrapperGoal)
                .map(WrappedGoal::m_26015_)
                .toList()
                .forEach(mob.f_21345_::m_25363_);
            addFruitGoals(mob);
            return true;
        } catch (RuntimeException exception) {
            LOGGER.warn("Could not give {} its fruit's techniques back", mob.m_6095_(), exception);
            return false;
        }
    }

    // Moves the equipped abilities together so no empty slot is left between them.
    private static void closeGaps(final Mob mob) {
        // Keeps the order of the abilities. For example, [A, null, B, null, C] becomes [A, B, C,
        // null, null]: A stays, B moves from 2 to 1, and C moves from 4 to 2.
        AbilityCapability.get(mob).ifPresent(data -> {
            final List<IAbility> slots = data.getRawEquippedAbilities();
            int free = 0;
            for (int index = 0; index < slots.size(); index++) {
                final IAbility ability = slots.get(index);
                if (ability == null) {
                    continue;
                }
                if (index != free) {
                    data.setEquippedAbility(index, null);
                    data.setEquippedAbility(free, ability);
                }
                free++;
            }
        });
    }

    private static void addFruitGoals(final Mob mob) {
        // Smile goals are added apart from those of the fruit.
        NpcSmiles.goals(mob).forEach(goal -> mob.f_21345_.m_25352_(2, goal));
        // Only abilities that have goal wrappers add goals. If the item is not an AkumaNoMiItem,
        // the Smile goals are the only ones added.
        DevilFruitCapability.get(mob).ifPresent(capability -> {
            if (!(capability.getDevilFruitItem() instanceof AkumaNoMiItem fruit)) {
                return;
            }
            fruit.getAbilities().stream()
                .filter(AbilityCore::hasGoalWrapper)
                .flatMap(core -> core.getGoalWrappers(mob).stream())
                .forEach(goal -> mob.f_21345_.m_25352_(2, goal));
        });
    }

    /**
     * Uses the first method declared directly on the class, not an inherited one, with the given
     * name and one parameter. It is called with a null target, so it must be static. setAccessible
     * lets private initializers run. NoSuchMethodException is thrown when no method matches.
     */
    private static void run(Class<?> type, String name, OPEntity mob) throws ReflectiveOperationException {
        for (final Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                method.invoke(null, mob);
                return;
            }
        }
        throw new NoSuchMethodException(type.getSimpleName() + "." + name);
    }
}
