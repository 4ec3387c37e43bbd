package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.util.AkumaAmounts;
import com.garrezo.akumalib.util.AkumaCurrency;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.entity.CrewEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.BountyEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.StructuresHelper;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;

/**
 * Ways back to civilian life for pirates: a paid amnesty or a surrender at the Marine desk, a bounty that
 * fades after a quiet spell, and a truce inside marine structures.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CivilianReturn {
    /** Peak bounty above this and you're famous; no going civilian. */
    public static final long CAP = 500_000L;

    /** Quiet time before fading starts, in ticks. */
    public static final long QUIET = 72_000L;

    /** Minecraft days to fade from the fade start to 0. */
    public static final int FADE_DAYS = 5;

    /** Ticks after striking the law before a truce can start. */
    public static final int TRUCE = 1200;

    /** One Minecraft day, in ticks. */
    private static final long DAY = 24_000L;

    /** Key of this system's data in the player's persisted tag. */
    private static final String KEPT = "akumalib_civilian_return";

    /** Not persisted: when each player last struck the law, and who is under a truce. */
    private static final Map<UUID, Long> STRUCK = new ConcurrentHashMap<>();
    private static final Set<UUID> TRUCES = ConcurrentHashMap.newKeySet();

    public static final String AMNESTY = "amnesty";
    public static final String SURRENDER = "surrender";

    private CivilianReturn() {
    }

    /** Why an amnesty or a surrender is refused. */
    public enum Refusal {
        NONE,
        NOT_PIRATE,
        /** Peak bounty above the cap. */
        FAMOUS,
        /** Still a member of a crew. */
        IN_CREW,
        /** Already in a cell; no second sentence. */
        JAILED,
        POOR,
        /** Surrendering, but there's nowhere to hold you. */
        NO_PRISON;

        public Component message(ServerPlayer player) {
            var key = "akumalib.civilian_return.refused." + this.name().toLowerCase(Locale.ROOT);
            return switch (this) {
                case FAMOUS -> Component.m_237110_(key, AkumaAmounts.grouped(peak(player)));
                case POOR -> Component.m_237110_(key, AkumaAmounts.grouped(price(player)));
                case NONE -> Component.m_237119_();
                default -> Component.m_237115_(key);
            };
        }
    }

    @Nullable
    private static IEntityStats stats(LivingEntity entity) {
        return EntityStatsCapability.get(entity).orElse(null);
    }

    private static CompoundTag kept(Player player) {
        // Returns an empty tag when nothing is stored yet, so every numeric read defaults to 0.
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128469_(KEPT);
    }

    /**
     * Writes the tag back under PlayerPersisted and puts that tag back into the persistent data.
     * The tag kept() returns may be a fresh one that was never attached, so writes only last
     * through keep().
     */
    private static void keep(Player player, CompoundTag tag) {
        var persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128365_(KEPT, tag);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    /** The most you ever had on the bill; pirate or not. */
    public static long peak(Player player) {
        var stats = stats(player);
        // Takes the larger of the stored peak and the live bounty, so a bounty that was never
        // recorded still counts.
        return Math.max(kept(player).m_128454_("Peak"), stats == null ? 0 : stats.getBounty());
    }

    /**
     * The checks run in a fixed order and only the first match is reported. Jail is checked before
     * fame, and fame before crew.
     */
    public static Refusal refusal(ServerPlayer player) {
        var stats = stats(player);
        if (stats == null || !stats.isPirate()) {
            return Refusal.NOT_PIRATE;
        }
        if (Prisons.holding(player) != null) {
            return Refusal.JAILED;
        }
        if (peak(player) > CAP) {
            return Refusal.FAMOUS;
        }
        if (FactionsWorldData.get().getCrewWithMember(player.m_20148_()) != null) {
            return Refusal.IN_CREW;
        }
        return Refusal.NONE;
    }

    /** What the amnesty costs: half the bill, rounded up, so even a 1-berry bounty pays something. */
    public static long price(Player player) {
        var stats = stats(player);
        // Adding 1 before halving rounds up: a bounty of 1 costs 1 and 3 costs 2. A null stats
        // object costs 0.
        return stats == null ? 0 : (stats.getBounty() + 1) / 2;
    }

    /**
     * Buys off the bill: half of it in berries (rounded up), then civilian status and a clean slate.
     * Takes nothing though if it's refused.
     */
    public static Refusal pardon(ServerPlayer player) {
        var refused = refusal(player);
        if (refused != Refusal.NONE) {
            return refused;
        }
        var price = price(player);
        // The payment is skipped when the price is 0, so a zero bounty never calls take.
        if (price > 0 && !AkumaCurrency.take(player, Currency.BELLY, price)) {
            return Refusal.POOR;
        }
        free(player);
        player.m_213846_(Component.m_237110_("akumalib.civilian_return.paid", AkumaAmounts.grouped(price))
                .m_130940_(ChatFormatting.GREEN));
        return Refusal.NONE;
    }

    /** Puts the pirate in a cell instead of making them pay. */
    public static Refusal sentence(ServerPlayer player) {
        var refused = refusal(player);
        return refused != Refusal.NONE ? refused : Prisons.get().jail(player);
    }

    /**
     * Adds the two ways out to the Marine Recruiter's desk for pirates: a paid amnesty and a surrender
     * to a prison sentence.
     */
    public static void setUp() {
        MarineRecruiter.addPirateOptions(CivilianReturn::desk);
    }

    /** Both ways out, priced. Disabled rows say why. */
    public static List<MarineRecruiter.Option> desk(ServerPlayer player) {
        var refused = refusal(player);
        var price = price(player);
        // Poor only shows when nothing else refuses.
        var shownRefusal = refused == Refusal.NONE && !AkumaCurrency.canAfford(player, Currency.BELLY, price)
                ? Refusal.POOR : refused;
        return List.of(
                new MarineRecruiter.Option(AMNESTY,
                        Component.m_237110_("akumalib.civilian_return.desk.amnesty", AkumaAmounts.grouped(price)),
                        shownRefusal == Refusal.NONE ? null : shownRefusal.message(player),
                        shownRefusal == Refusal.NONE,
                        target -> {
                            // pardon() checks the refusal again.
                            var outcome = pardon(target);
                            return outcome == Refusal.NONE
                                    ? Component.m_237115_("akumalib.civilian_return.desk.pardoned")
                                    : outcome.message(target);
                        }),
                new MarineRecruiter.Option(SURRENDER,
                        Component.m_237115_("akumalib.civilian_return.desk.surrender"),
                        refused == Refusal.NONE
                                ? Component.m_237110_("akumalib.civilian_return.desk.surrender_time",
                                Prisons.get().minutes(player))
                                : refused.message(player),
                        refused == Refusal.NONE,
                        target -> {
                            var outcome = sentence(target);
                            return outcome == Refusal.NONE
                                    ? Component.m_237115_("akumalib.civilian_return.desk.taken")
                                    : outcome.message(target);
                        }));
    }

    /** Ends the fugitive life without touching wallet/crew. Removes bounty, sets faction to Civilian. */
    public static void free(ServerPlayer player) {
        var stats = stats(player);
        if (stats == null) {
            return;
        }
        var bounty = stats.getBounty();

        // Remember the peak before the bounty goes.
        var keep = kept(player);
        // The peak is written before the bounty is cleared, so a pardon never lowers the fame
        // check for later.
        keep.m_128356_("Peak", Math.max(keep.m_128454_("Peak"), bounty));
        keep(player, keep);

        // If alterBounty refuses the change, the bounty is set to 0 directly, so free always ends
        // with no bounty.
        if (bounty > 0 && !stats.alterBounty(-bounty, StatChangeSource.NATURAL)) {
            stats.setBounty(0);
        }
        FactionsWorldData.get().removeBounty(player.m_20148_());

        stats.setFaction(ModFactions.CIVILIAN.get());
        ModNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player), player);

        // Clear the old strikes and fade timers so a new bounty starts from scratch.
        CivilianFaction.forgetStrikes(player);
        var after = kept(player);
        after.m_128473_("Quiet");
        after.m_128473_("FadeFrom");
        keep(player, after);
        TRUCES.remove(player.m_20148_());
    }

    /** Sets the remembered peak, never below 0. */
    public static void setPeak(Player player, long value) {
        var keep = kept(player);
        keep.m_128356_("Peak", Math.max(0, value));
        keep(player, keep);
    }

    /** Quiet ticks banked toward the fade. */
    public static long quiet(Player player) {
        return kept(player).m_128454_("Quiet");
    }

    /** The bounty fading started from, 0 when it isn't fading. */
    public static long fadeFrom(Player player) {
        return kept(player).m_128454_("FadeFrom");
    }

    /**
     * Puts a pirate at the edge of fading, then runs one fade step.
     *
     * @return false, and changes nothing, when there's no bounty left to fade.
     */
    public static boolean skipQuiet(ServerPlayer player) {
        var stats = stats(player);
        if (stats == null || !stats.isPirate() || stats.getBounty() <= 0) {
            return false;
        }
        var keep = kept(player);
        // Stops 20 ticks short because fade() adds 20, which lands quiet exactly on QUIET and
        // starts the fade. Max keeps a longer banked quiet from being shortened.
        keep.m_128356_("Quiet", Math.max(keep.m_128454_("Quiet"), QUIET - 20));
        keep(player, keep);
        fade(player, stats);
        return true;
    }

    /**
     * Moves a fading pirate one day further along the fade, then runs one fade step, so calling it
     * FADE_DAYS times ends the fade.
     *
     * @return false, and changes nothing, when there is no fading left to advance.
     */
    public static boolean skipFadeDay(ServerPlayer player) {
        var stats = stats(player);
        var keep = kept(player);
        if (stats == null || !stats.isPirate() || stats.getBounty() <= 0 || !keep.m_128441_("FadeFrom")) {
            return false;
        }
        // Adds one day less the 20 ticks that fade() adds itself, so the quiet total moves forward
        // exactly one DAY per call.
        keep.m_128356_("Quiet", keep.m_128454_("Quiet") + DAY - 20);
        keep(player, keep);
        fade(player, stats);
        return true;
    }

    // ---- quiet and fade ----

    /** Keeps the peak up to date and restarts the quiet when the event carries a positive bounty. */
    @SubscribeEvent
    public static void bountyChanged(BountyEvent.Post event) {
        Player entity = event.getEntity();
        var stats = stats(entity);
        if (stats == null || entity.m_9236_().m_5776_()) {
            return;
        }
        var keep = kept(entity);
        keep.m_128356_("Peak", Math.max(keep.m_128454_("Peak"), stats.getBounty()));
        // Came at you again from wherever you hid: start the quiet over.
        if (event.getBounty() > 0) {
            keep.m_128473_("Quiet");
            keep.m_128473_("FadeFrom");
        }
        keep(entity, keep);
    }

    @SubscribeEvent
    public static void attacked(LivingAttackEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        // Self-harm and CivilianFaction exemptions never count as a strike.
        if (event.getEntity() != attacker && !CivilianFaction.exempt(attacker, event.getEntity())) {
            var victim = stats(event.getEntity());
            if (victim != null && (victim.isMarine() || victim.isWorldGovernment())) {
                struckTheLaw(attacker);
            }
        }
    }

    /** Attacked a marine or the government: ends any truce and restarts the truce cooldown. */
    public static void struckTheLaw(ServerPlayer player) {
        STRUCK.put(player.m_20148_(), player.m_9236_().m_46467_());
        if (TRUCES.remove(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("akumalib.civilian_return.truce.over").m_130940_(ChatFormatting.RED), true);
        }
    }

    /** Whether a non-player marine should leave this player alone because the player is under a truce. */
    public static boolean truce(@Nullable LivingEntity marine, @Nullable LivingEntity target) {
        // The empty check lets the common case return early before any lookups. Player marines are
        // never covered by a truce.
        if (!TRUCES.isEmpty()
                && target instanceof ServerPlayer
                && !(marine instanceof Player)
                && marine != null
                && TRUCES.contains(target.m_20148_())) {
            var stats = stats(marine);
            return stats != null && stats.isMarine();
        }
        return false;
    }

    /** Runs {@link #second(ServerPlayer)} once a second for each server player. */
    @SubscribeEvent
    public static void ticked(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Uses the player's own tick count, so the once-a-second step falls at different moments
        // for different players.
        if (player.f_19797_ % 20 != 0) {
            return;
        }
        second(player);
    }

    /**
     * Every second: a pirate gets a quiet window after their last bounty change, and only then does it
     * shrink toward 0 over {@link #FADE_DAYS} days, reaching 0 on the last day. Also keeps the truce.
     */
    public static void second(ServerPlayer player) {
        // A player serving a sentence does nothing else.
        if (Prisons.serve(player, 20)) {
            return;
        }
        var stats = stats(player);
        if (stats == null) {
            return;
        }
        fade(player, stats);
        keepTruce(player, stats);
    }

    /** Camped inside a marine structure with clean hands: pull targeting marines off them. */
    private static void keepTruce(ServerPlayer player, IEntityStats stats) {
        var id = player.m_20148_();
        var strike = STRUCK.get(id);
        var welcome = stats.isPirate()
                && !player.m_7500_() && !player.m_5833_()
                && peak(player) <= CAP
                // Holding anything that turns you pirate voids the truce.
                && !player.m_21205_().m_204117_(CivilianFaction.TURNS_PIRATE)
                && !player.m_21206_().m_204117_(CivilianFaction.TURNS_PIRATE)
                && (strike == null || player.m_9236_().m_46467_() - strike >= TRUCE)
                && StructuresHelper.isInsideMarineStructure(player);
        if (welcome) {
            if (TRUCES.add(id)) {
                player.m_5661_(Component.m_237115_("akumalib.civilian_return.truce.start").m_130940_(ChatFormatting.GREEN), true);
            }
            // Every second, not once on entry: marines within 32 blocks targeting the player drop it.
            for (var defender : player.m_284548_().m_6443_(Mob.class, player.m_20191_().m_82400_(32),
                    m -> m.m_5448_() == player && truce(m, player))) {
                defender.m_6710_(null);
            }
        } else if (TRUCES.remove(id)) {
            player.m_5661_(Component.m_237115_("akumalib.civilian_return.truce.over").m_130940_(ChatFormatting.RED), true);
        }
    }

    /**
     * Runs only for a pirate with a positive bounty. Anything else leaves the quiet timer
     * untouched.
     */
    private static void fade(ServerPlayer player, IEntityStats stats) {
        var bounty = stats.getBounty();
        if (!stats.isPirate() || bounty <= 0) {
            // No pirate bounty: there's nothing to fade.
            return;
        }
        var keep = kept(player);
        keep.m_128356_("Peak", Math.max(keep.m_128454_("Peak"), bounty));
        // Called once a second, so each call banks 20 ticks of quiet.
        var quiet = keep.m_128454_("Quiet") + 20;
        keep.m_128356_("Quiet", quiet);

        // FadeFrom is written once, on the first call at or past QUIET. Later calls keep measuring
        // from that first bounty, so the fade stays linear even as the bounty drops.
        var fading = quiet >= QUIET && !keep.m_128441_("FadeFrom");
        if (fading) {
            keep.m_128356_("FadeFrom", bounty);
        }
        keep(player, keep);
        if (fading) {
            player.m_213846_(Component.m_237115_("akumalib.civilian_return.fade.start").m_130940_(ChatFormatting.GREEN));
        }

        if (quiet < QUIET) {
            // lying low, the bill doesn't move.
            return;
        }
        var from = keep.m_128454_("FadeFrom");
        // Whole days since the quiet window ended, capped at FADE_DAYS. With QUIET 72000 and DAY
        // 24000, quiet 120000 gives (120000 - 72000) / 24000 = 2 days.
        var days = Math.min((long) FADE_DAYS, (quiet - QUIET) / DAY);
        // Linear fall from the fade start: from 1000 after 2 of 5 days gives 1000 - 2000 / 5 =
        // 600, and 0 once days reaches FADE_DAYS. Multiplying before dividing keeps small bounties
        // from rounding to no change.
        var target = from - from * days / FADE_DAYS;
        // Only ever lowers the bounty. A bounty already under the target is left alone, and the
        // sync only goes out when alterBounty accepts the change.
        if (bounty > target && stats.alterBounty(target - bounty, StatChangeSource.NATURAL)) {
            ModNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player), player);
            // Bounty gone: drop it from the world's bounty list.
            if (stats.getBounty() <= 0) {
                FactionsWorldData.get().removeBounty(player.m_20148_());
                player.m_213846_(Component.m_237115_("akumalib.civilian_return.fade.zero").m_130940_(ChatFormatting.GREEN));
            }
        }
    }

    // ---- the crew door ----

    /** Warns a non-pirate player who joins a crew they weren't already in. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void joined(CrewEvent.Join event) {
        var stats = stats(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player && stats != null && !stats.isPirate()
                && !event.getCrew().hasMember(player.m_20148_())) {
            player.m_213846_(Component.m_237115_("akumalib.civilian_return.crew_joined").m_130940_(ChatFormatting.RED));
        }
    }

    @SubscribeEvent
    public static void left(PlayerEvent.PlayerLoggedOutEvent event) {
        // Strikes and truces live only in memory, so logging out clears them. A player who struck
        // the law can relog and skip the truce cooldown.
        STRUCK.remove(event.getEntity().m_20148_());
        TRUCES.remove(event.getEntity().m_20148_());
    }
}
