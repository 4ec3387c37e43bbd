package com.garrezo.akumalib.util;

import com.garrezo.akumalib.init.AkumaI18n;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;

/**
 * The haki price of an ability: paid as haki overuse per use or per tick, checked before use and shown greyed out in the
 * ability's slot when it cannot be paid. Players whose overuse reaches the limit are marked exhausted until it drops back.
 * Hits from priced abilities bypass logia.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HakiCost
{
    /** Every priced ability, mapped to whether its price is paid per tick. */
    private static final Map<AbilityCore<?>, Boolean> TECHNIQUES = new ConcurrentHashMap<>();

    /** The players barred from priced abilities for having overused their haki. */
    private static final Set<Player> EXHAUSTED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** How often, in ticks, exhaustion is rechecked. */
    private static final int SYNC_EVERY = 10;

    /** Exhaustion ends once overuse falls below this fraction of the maximum. */
    private static final double BACK = 0.9;

    public static final AbilityDescriptionLine.IDescriptionLine MASTERY = AbilityDescriptionLine.IDescriptionLine.of(Component.m_237113_("§a").m_7220_(AkumaI18n.ABILITY_DESCRIPTION_HAKI_MASTERY));

    private HakiCost() {}

    /** An ability that pays its cost once per use, and may only be used while the price can be paid. */
    public static void perUse(Ability ability, int cost)
    {
        // The map value false marks this ability as paid per use. hasFormOn counts only abilities
        // mapped to true, so this ability never makes direct melee hits bypass logia.
        TECHNIQUES.put(ability.getCore(), false);
        Ability.ICanUseEvent ready = HakiCost::canPay;
        ability.addCanUseCheck(ready);
        GreyedSlots.unless(ability, ready);
        ability.addUseEvent((entity, a) -> pay(entity, cost));
    }

    /** A continuous ability that pays its cost every tick it stays on, and stops once the caster overuses their haki. */
    public static void perTick(Ability ability, int costPerTick)
    {
        TECHNIQUES.put(ability.getCore(), true);
        ContinuousComponent continuous = ability.getComponent(ModAbilityComponents.CONTINUOUS.get()).orElseThrow();
        // A per-tick ability that is already running always passes this check, so it can still be
        // switched off while exhausted. Only turning it on requires the price to be payable.
        Ability.ICanUseEvent ready = (entity, a) -> continuous.isContinuous() ? Result.success() : canPay(entity, a);
        ability.addCanUseCheck(ready);
        GreyedSlots.unless(ability, ready);
        continuous.addTickEvent((entity, a) ->
        {
            // pay returns true once overuse passes the limit, so the ability ends on the same tick
            // the caster becomes exhausted.
            if (pay(entity, costPerTick))
            {
                continuous.stopContinuity(entity);
            }
        });
    }

    /**
     * The tooltip line for a price paid once per use.
     */
    public static AbilityDescriptionLine.IDescriptionLine tooltip(int cost)
    {
        return AbilityDescriptionLine.IDescriptionLine.of(stat(Component.m_237113_(String.valueOf(cost))));
    }

    /** The tooltip of a per-tick price, shown per second. */
    public static AbilityDescriptionLine.IDescriptionLine tooltipPerTick(int costPerTick)
    {
        // Converts ticks to seconds at 20 ticks a second, so a cost of 2 per tick shows as 40 per
        // second.
        return AbilityDescriptionLine.IDescriptionLine.of(stat(Component.m_237110_("akumalib.ability.haki_cost_per_second", costPerTick * 20)));
    }

    /**
     * Whether a hit counts as carrying haki. Three cases qualify, each needing a living attacker:
     * damage from a priced ability, a projectile whose parent ability is priced, or a direct hit
     * while a per-tick priced ability is on.
     */
    public static boolean carriesHaki(DamageSource source)
    {
        if (source.m_7639_() instanceof LivingEntity)
        {
            if (source instanceof AbilityDamageSource a && a.getAbilityCore() != null && TECHNIQUES.containsKey(a.getAbilityCore()))
            {
                return true;
            }
            Entity direct = source.m_7640_();
            if (direct instanceof NuProjectileEntity p)
            {
                // A projectile with no parent ability never counts.
                return p.getParent().map(a -> TECHNIQUES.containsKey(a.getCore())).orElse(false);
            }
            // a direct hit counts while the attacker holds a per-tick priced ability on
            return direct == source.m_7639_() && hasFormOn((LivingEntity) source.m_7639_());
        }
        return false;
    }

    /**
     * True when any equipped ability is priced per tick (mapped to true) and is currently running.
     * A per-use ability never counts here.
     */
    public static boolean hasFormOn(LivingEntity entity)
    {
        return AbilityCapability.get(entity)
                .map(cap -> cap.getEquippedAbilities().stream()
                        .anyMatch(a -> Boolean.TRUE.equals(TECHNIQUES.get(a.getCore()))
                                && a.getComponent(ModAbilityComponents.CONTINUOUS.get()).map(ContinuousComponent::isContinuous).orElse(false)))
                .orElse(false);
    }

    /** Unlocks an ability only once the given ability has been unlocked. */
    public static AbilityCore.ICanUnlock afterMastery(Supplier<? extends AbilityCore<?>> fruit)
    {
        // The supplier is read on every check, not once when this is built.
        return entity -> AbilityCapability.hasUnlockedAbility(entity, fruit.get());
    }

    /**
     * Free entities always pass. Players marked exhausted fail with the exhausted message before
     * the library's own haki check is even asked.
     */
    public static Result canPay(LivingEntity entity, IAbility ability)
    {
        if (free(entity))
        {
            return Result.success();
        }
        if (EXHAUSTED.contains(entity))
        {
            return Result.fail(Component.m_237115_("akumalib.ability.haki_exhausted"));
        }
        return AbilityUseConditions.canEnableHaki(entity, ability);
    }

    public static boolean pay(LivingEntity entity, int cost)
    {
        // Client-side calls and free entities never pay, and they never report exhaustion.
        if (entity.m_9236_().m_5776_() || free(entity))
        {
            return false;
        }
        // adds the cost to overuse; true once overuse has passed the limit
        boolean exhausted = HakiHelper.checkForHakiOveruse(entity, cost - 1);
        if (exhausted && entity instanceof Player player)
        {
            tell(player, true);
        }
        return exhausted;
    }

    /**
     * True for non-players, and for players with hardening or imbuing haki active.
     */
    private static boolean free(LivingEntity entity)
    {
        // only players pay, and not while hardening or imbuing haki is active
        return !(entity instanceof Player) || HakiHelper.hasHardeningActive(entity) || HakiHelper.hasImbuingActive(entity);
    }

    private static void tell(Player player, boolean exhausted)
    {
        // A sync packet is sent only when the set actually changes. Repeated marks or clears
        // therefore send nothing.
        if (exhausted ? EXHAUSTED.add(player) : EXHAUSTED.remove(player))
        {
            ModNetwork.sendTo(new SSyncHakiDataPacket(player), player);
        }
    }

    private static Component stat(Component value)
    {
        // Combines the green haki-cost label with the value; the formatting is reset before the
        // value.
        return Component.m_237113_("§a").m_7220_(AkumaI18n.ABILITY_DESCRIPTION_STAT_NAME_HAKI_COST).m_130946_("§r ").m_7220_(value);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event)
    {
        // hits carrying haki bypass logia intangibility
        if (!event.getEntity().m_9236_().m_5776_() && carriesHaki(event.getSource()))
        {
            IDamageSourceHandler.getHandler(event.getSource()).bypassLogia();
        }
    }

    /** Rechecks exhaustion on the beat, ending it once overuse has fallen below {@link #BACK} of the maximum. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        Player player = event.player;
        // Runs once per player every 10 ticks, at the END phase, and only on the server. tickCount
        // % 10 means the ticks at which players are checked depend on when each player's count
        // started.
        if (event.phase != TickEvent.Phase.END || player.m_9236_().m_5776_() || player.f_19797_ % SYNC_EVERY != 0)
        {
            return;
        }
        HakiCapability.get(player).ifPresent(cap ->
        {
            // a player who can no longer enable haki is exhausted
            if (!HakiHelper.canEnableHaki(player))
            {
                tell(player, true);
            }
            else if (cap.getHakiOveruse() < cap.getMaxOveruse() * BACK)
            {
                tell(player, false);
            }
        });
    }
}
