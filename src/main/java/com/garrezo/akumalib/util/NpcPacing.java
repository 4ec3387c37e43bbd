/*
 * Slows how mob NPCs use their abilities. Wrapper goals register their abilities in WRAPPED, and
 * only those abilities get their cooldown scaled by the config multiplier. mayStart compares the
 * game time with the per-mob last start that started stores in LAST_START. As a result, one start
 * holds back every other paced goal of that mob for the configured gap. Heavy goals get a nonzero
 * windUpTicks, begin with windUp and are kept in place by holdWindUp, while three ability lists
 * reloaded with data packs override which abilities wind up or skip the gap.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.abilities.weapons.WeaponTechnique;
import com.garrezo.akumalib.api.entities.ai.AboveTargetAbilityWrapperGoal;
import com.garrezo.akumalib.api.entities.ai.GuardWrapperGoal;
import com.garrezo.akumalib.config.AkumaServerConfig;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.event.AddReloadListenerEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ActiveGuardAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.AlwaysActiveAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.AntiProjectileAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.AreaAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.HakiAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.JumpAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.ReactiveGuardAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SToggleAnimationPacket;

/**
 * Paces how NPCs use their abilities: cooldown scaling, a gap between ability starts, and a
 * wind-up before heavy abilities. Applied to NPC mobs only, at the goal layer.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class NpcPacing {

    /**
     * The three files are read by AkumaSize.readAbilityIds on each resource reload, and their
     * contents land in the sets below.
     */
    private static final ResourceLocation WIND_UP_FILE =
            new ResourceLocation("akumalib", "tags/abilities/npc_wind_up.json");
    private static final ResourceLocation NO_WIND_UP_FILE =
            new ResourceLocation("akumalib", "tags/abilities/npc_no_wind_up.json");
    private static final ResourceLocation NO_GAP_FILE =
            new ResourceLocation("akumalib", "tags/abilities/npc_no_gap.json");

    /**
     * Each set is replaced as a whole by the reload listener, never changed in place. volatile
     * makes a new set visible to threads that read it afterward, and the sets stay empty until the
     * first reload.
     */
    private static volatile Set<ResourceLocation> windUps = Set.of();
    private static volatile Set<ResourceLocation> noWindUps = Set.of();
    private static volatile Set<ResourceLocation> noGaps = Set.of();

    /** Abilities used through a wrapper goal; weak so dropped abilities fall out. */
    private static final Set<IAbility> WRAPPED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The game time each NPC last started a paced ability. Weak so that removed entities drop out.
     */
    private static final Map<LivingEntity, Long> LAST_START = new WeakHashMap<>();

    private NpcPacing() {}

    /** Whether the server config is loaded. */
    private static boolean loaded() {
        return AkumaServerConfig.SPEC.isLoaded();
    }

    /** Records the ability of a wrapper goal. */
    public static void wrapped(AbilityWrapperGoal<?, ?> goal) {
        // WeakHashMap is not thread-safe, so every access to WRAPPED goes through its lock.
        synchronized (WRAPPED) {
            WRAPPED.add(goal.getAbility());
        }
    }

    private static boolean isWrapped(IAbility ability) {
        synchronized (WRAPPED) {
            return WRAPPED.contains(ability);
        }
    }

    /** An NPC that is a mob. */
    public static boolean paces(LivingEntity entity) {
        // Both conditions must hold; passing NpcGriefing.isNpc alone is not enough.
        return entity instanceof Mob && NpcGriefing.isNpc(entity);
    }

    /**
     * The cooldown scaled by the NPC cooldown multiplier, for wrapped abilities of NPCs on the
     * server; weapon techniques keep their own cooldown.
     */
    public static float cooldown(LivingEntity entity, IAbility ability, float cooldown) {
        // Client-side calls, non-pacing entities and abilities no wrapper goal registered all keep
        // the unscaled cooldown.
        if (!loaded() || entity.m_9236_().f_46443_ || !paces(entity) || !isWrapped(ability)) {
            return cooldown;
        }
        if (ability instanceof WeaponTechnique) return cooldown;

        // For example, a 100-tick cooldown with a multiplier of 0.5 becomes 50, and a multiplier
        // above 1 lengthens it.
        return cooldown * AkumaServerConfig.NPC_COOLDOWN_MULTIPLIER.get().floatValue();
    }

    /**
     * Whether the goal is subject to the start gap: not listed as exempt and not a passive, haki,
     * guard or anti-projectile goal.
     */
    public static boolean paced(AbilityWrapperGoal<?, ?> goal) {
        // Goals that guard, react to projectiles, use haki or stay always active are never held
        // back by the gap. The same goes for goals whose core AkumaSize.listed finds in noGaps.
        return !AkumaSize.listed(noGaps, goal.getCore())
                && !(goal instanceof AlwaysActiveAbilityWrapperGoal)
                && !(goal instanceof HakiAbilityWrapperGoal)
                && !(goal instanceof ReactiveGuardAbilityWrapperGoal)
                && !(goal instanceof ActiveGuardAbilityWrapperGoal)
                && !(goal instanceof AntiProjectileAbilityWrapperGoal)
                && !(goal instanceof GuardWrapperGoal);
    }

    /**
     * True when this NPC may start another paced ability now. The last start is kept per mob, not
     * per goal.
     */
    public static boolean mayStart(Mob mob, AbilityWrapperGoal<?, ?> goal) {
        // Without the config, or for exempt goals or non-pacing mobs, nothing blocks a start.
        if (!loaded() || !paced(goal) || !paces(mob)) return true;

        Long last = LAST_START.get(mob);
        // With a 40-tick gap, a last start at 1000 blocks at 1039 and allows at 1040. A mob with
        // no recorded start may always start.
        return last == null
                || mob.m_9236_().m_46467_() - last >= AkumaServerConfig.NPC_ABILITY_GAP_TICKS.get();
    }

    /** Records the game time at which a paced ability started. */
    public static void started(Mob mob, AbilityWrapperGoal<?, ?> goal) {
        // Exempt goals leave the stored time untouched, so they never delay the next paced start.
        if (!paced(goal) || !paces(mob)) return;

        // Overwrites the previous time, so only the latest start counts.
        LAST_START.put(mob, mob.m_9236_().m_46467_());
    }

    /** Whether the goal's ability needs a wind-up before it is used. */
    public static boolean heavy(AbilityWrapperGoal<?, ?> goal) {
        // The wind-up list is checked first, so an ability on both lists winds up.
        if (AkumaSize.listed(windUps, goal.getCore())) return true;
        if (AkumaSize.listed(noWindUps, goal.getCore())) return false;

        // Unlisted area, jump and above-target abilities wind up unless they already charge
        return (goal instanceof AreaAbilityWrapperGoal
                || goal instanceof JumpAbilityWrapperGoal
                || goal instanceof AboveTargetAbilityWrapperGoal)
                && goal.getAbility().getComponent(ModAbilityComponents.CHARGE.get()).isEmpty();
    }

    /**
     * Zero means no wind-up: the config is not loaded, the mob does not pace, or the goal is not
     * heavy.
     */
    public static int windUpTicks(Mob mob, AbilityWrapperGoal<?, ?> goal) {
        return loaded() && paces(mob) && heavy(goal)
                ? AkumaServerConfig.NPC_WIND_UP_TICKS.get() : 0;
    }

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        // prepare runs on the reload worker and apply later on the game thread, so the files are
        // read off the game thread and only the swap happens on it.
        event.addListener(new SimplePreparableReloadListener<Set<ResourceLocation>[]>() {
            @Override
            protected Set<ResourceLocation>[] m_5944_(ResourceManager manager, ProfilerFiller profiler) {
                // Array order is the contract with apply: index 0 is wind-up, 1 is no wind-up and
                // 2 is no gap.
                return new Set[]{ AkumaSize.readAbilityIds(manager, WIND_UP_FILE),
                        AkumaSize.readAbilityIds(manager, NO_WIND_UP_FILE),
                        AkumaSize.readAbilityIds(manager, NO_GAP_FILE) };
            }

            @Override
            protected void m_5787_(Set<ResourceLocation>[] data, ResourceManager manager, ProfilerFiller profiler) {
                // Swaps in the new sets by reference; nothing else changes the fields.
                windUps = data[0];
                noWindUps = data[1];
                noGaps = data[2];
            }
        });
    }

    /**
     * Starts an NPC's wind-up: stops it, faces its target, and plays the aiming animation, sound
     * and particles.
     */
    public static void windUp(Mob mob, int ticks) {
        // On the client the call does nothing.
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;

        if (mob.m_5448_() != null) {
            // A 360-degree limit on both axes lets the head turn to the target at once.
            mob.m_21563_().m_24960_(mob.m_5448_(), 360.0F, 360.0F);
        }
        // Stopping the path keeps the mob in place while it aims.
        mob.m_21573_().m_26573_();

        // ticks is passed as the animation length, and the packet goes only to players tracking
        // the mob.
        ModNetwork.sendToAllTracking(
                SToggleAnimationPacket.playAnimation(mob, ModAnimations.AIM_SNIPER, ticks, true), mob);
        level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 1.2F);
        // 24 particles centred at mid-height, spread over about the body's width and height, mark
        // the start.
        level.m_8767_(ParticleTypes.f_123797_,
                mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                24, mob.m_20205_() * 0.6, mob.m_20206_() * 0.4, mob.m_20205_() * 0.6, 0.15);
    }

    /** Keeps an NPC still and facing its target during its wind-up. */
    public static void holdWindUp(Mob mob) {
        // Navigation stops on either side; only the particles need a server level.
        mob.m_21573_().m_26573_();
        if (mob.m_5448_() != null) {
            mob.m_21563_().m_24960_(mob.m_5448_(), 360.0F, 360.0F);
        }
        if (mob.m_9236_() instanceof ServerLevel level) {
            // A smaller burst of 8 particles than windUp's 24 keeps the effect showing during the
            // hold.
            level.m_8767_(ParticleTypes.f_123797_,
                    mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                    8, mob.m_20205_() * 0.6, mob.m_20206_() * 0.4, mob.m_20205_() * 0.6, 0.1);
        }
    }
}
