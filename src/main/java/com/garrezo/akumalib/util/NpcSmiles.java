package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.smile.SmileData;
import com.garrezo.akumalib.api.smile.SmileForm;
import com.garrezo.akumalib.api.smile.SmileForms;
import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.init.AkumaItems;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.entities.mobs.BruteEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.SniperEntity;

/**
 * Gives some pirate NPCs a random SMILE. The chance is rolled when the mob is spawned; the
 * SMILE itself is drawn once the mob joins the level.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcSmiles {

    /** Persistent flag set at spawn when the mob should draw a SMILE once it joins the level. */
    public static final String TO_DRAW = "akumalib.smileToDraw";

    private NpcSmiles() {
    }

    /** Rolls the SMILE chance once, when the mob is spawned. */
    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();
        if (!mayDraw(mob)) {
            return;
        }
        if (!AkumaServerConfig.SPEC.isLoaded()) {
            return;
        }
        // The chance is a percentage: a roll in [0, 100) below it sets the flag, so 0 never and
        // 100 always flags.
        if (mob.m_217043_().m_188500_() * 100 < AkumaServerConfig.NPC_SMILE_CHANCE.get()) {
            mob.getPersistentData().m_128379_(TO_DRAW, true);
        }
    }

    /**
     * Draws the SMILE for a flagged mob once it is in the world; lowest priority so that other
     * handlers run first.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        var persistent = mob.getPersistentData();
        if (persistent.m_128471_(TO_DRAW)) {
            // The flag is cleared before the checks, so a mob is drawn for at most once even if it
            // later rejoins.
            persistent.m_128473_(TO_DRAW);
            // only pirates without a devil fruit get one
            if (isPirate(mob) && !hasFruit(mob)) {
                draw(mob);
            }
        }
    }

    private static boolean mayDraw(Mob mob) {
        var type = mob.getClass();
        return type == CaptainEntity.class
                || type == NotoriousEntity.class
                || type == GruntEntity.class
                || type == BruteEntity.class
                || type == SniperEntity.class;
    }

    private static boolean isPirate(Mob mob) {
        var stats = mob instanceof OPEntity entity ? entity.getEntityStats() : null;
        return stats != null && stats.isPirate();
    }

    private static boolean hasFruit(Mob mob) {
        return DevilFruitCapability.get(mob).map(IDevilFruit::hasAnyDevilFruit).orElse(false);
    }

    public static @Nullable SmileForm draw(Mob mob) {
        // zoans with at least one form an NPC can use
        var candidates = SmileForms.zoans().stream()
                .filter(zoan -> SmileForms.of(zoan).stream().anyMatch(NpcSmiles::usable))
                .toList();
        if (candidates.isEmpty()) {
            return null;
        }
        // The zoan is picked uniformly; the form within it by weight.
        ResourceLocation zoan = candidates.get(mob.m_217043_().m_188503_(candidates.size()));
        List<SmileForm> forms = SmileForms.of(zoan).stream().filter(NpcSmiles::usable).toList();

        // A non-positive total means no form can be picked and nothing is given.
        int total = forms.stream().mapToInt(SmileForm::weight).sum();
        if (total <= 0) {
            return null;
        }
        int pick = mob.m_217043_().m_188503_(total);
        for (SmileForm form : forms) {
            if ((pick -= form.weight()) < 0) {
                give(mob, zoan, form);
                return form;
            }
        }
        return null;
    }

    /** A form is usable by an NPC only if at least one of its abilities has a goal wrapper. */
    public static boolean usable(SmileForm form) {
        return form.abilities().stream().anyMatch(AbilityCore::hasGoalWrapper);
    }

    public static List<AbilityCore<?>> give(Mob mob, ResourceLocation zoan, SmileForm form) {
        // Any fruit the mob holds is removed before the SMILE is given.
        NpcStyles.takeFruit(mob);

        // keep the same fraction of health when the SMILE changes max health
        float ratio = mob.m_21223_() / mob.m_21233_();

        Smiles.give(mob, new SmileData(zoan, false, form.id(), Smiles.rollHue(mob.m_217043_())));

        mob.m_21153_(mob.m_21233_() * ratio);

        List<AbilityWrapperGoal<?, ?>> goals = goals(mob);
        // Each goal is added at priority 2, which is what removeGoals looks for.
        goals.forEach(wrapper -> mob.f_21345_.m_25352_(2, wrapper));
        mob.getPersistentData().m_128379_("akumalib.givenFruit", true);

        return goals.stream().<AbilityCore<?>>map(AbilityWrapperGoal::getCore).toList();
    }

    /** The goal wrappers of the mob's current form; each ability with a wrapper is also equipped. */
    public static List<AbilityWrapperGoal<?, ?>> goals(Mob mob) {
        // A mob with no current form gets no goals and nothing equipped.
        return Optional.ofNullable(SmileForms.current(mob))
                .map(SmileForm::abilities)
                .orElse(List.of()).stream()
                .filter(AbilityCore::hasGoalWrapper)
                .peek(core -> equip(mob, core))
                .flatMap(core -> core.getGoalWrappers(mob).stream())
                .toList();
    }

    private static void equip(Mob mob, AbilityCore<?> core) {
        AbilityCapability.get(mob).ifPresent(abilities -> {
            if (abilities.getEquippedAbility(core) != null) {
                return;
            }
            // The ability is learned even when no slot is free and it cannot be equipped.
            abilities.addUnlockedAbility(core, AbilityUnlock.COMMAND);
            int slot = freeSlot(abilities);
            if (slot >= 0) {
                abilities.setEquippedAbility(slot, core.createAbility());
            }
        });
    }

    public static int freeSlot(IAbilityData abilities) {
        int size = abilities.getRawEquippedAbilities().size();
        for (int i = 0; i < size; i++) {
            // Checks each slot through the indexed getter rather than looking for null in the raw
            // list.
            if (abilities.getEquippedAbility(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the mob's devil fruit is a SMILE. */
    public static boolean ateSmile(Mob mob) {
        return DevilFruitCapability.get(mob)
                .map(fruit -> fruit.getDevilFruitItem() == AkumaItems.SMILE.get())
                .orElse(false);
    }

    /** Removes only the goals of the mob's current form. */
    static void removeGoals(Mob mob) {
        SmileForm form = SmileForms.current(mob);
        if (form == null) {
            return;
        }
        List<AbilityCore<?>> abilities = form.abilities();
        // Collected to a list first so goals are not removed while the goal set is being streamed.
        mob.f_21345_.m_148105_().stream()
                .filter(goal -> goal.m_26012_() == 2
                        && goal.m_26015_() instanceof AbilityWrapperGoal wrapper
                        && abilities.contains(wrapper.getCore()))
                .map(WrappedGoal::m_26015_)
                .toList()
                .forEach(mob.f_21345_::m_25363_);
    }
}
