package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.races.AkumaRaces;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncSizeRulesPacket;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.events.entity.SetPlayerDetailsEvent;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Manages the race body size ({@link AkumaAttributes#SIZE}) of players: the race base lives in the
 * modifier {@link #ID}, the player's chosen slider in the modifier {@link #SLIDER_ID}. The race key and
 * the slider are stored in the player's persisted data, and {@link #check} re-applies them when the
 * race, the live size or the rules no longer match.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class RaceSizes {

    /**
     * Fixed UUID of the race base modifier, so it can be found and replaced, never stacked.
     */
    public static final UUID ID = UUID.fromString("5b0e7a1c-9d3f-4e62-8a71-0c4f2d9e7461");
    private static final String TAG = "akumalib_race_size";
    /** Slider values chosen during onboarding, applied once the player's details are set. */
    private static final Map<UUID, Double> CHOSEN = new ConcurrentHashMap<>();
    /** Test override for the slider rule (null - follow the config). */
    private static Boolean slider;
    /** Test override for the per-race base rule (null - follow the config). */
    private static Boolean bases;
    /** The slider rule as last sent by the server; the client follows it, defaulting to on. */
    private static boolean clientSlider = true;
    /** The per-race base rule as last sent by the server; the client follows it, defaulting to on. */
    private static boolean clientBases = true;
    /**
     * The combined rules as last applied (slider = 1, bases = 2); the server tick re-applies them
     * when they change.
     */
    private static int sentRules = 3;

    private RaceSizes() {}

    /** Whether the size slider applies (test override, otherwise server config). */
    public static boolean sliderOn() {
        // Before the server config is loaded, the slider counts as on.
        return slider != null ? slider
                : !AkumaServerConfig.SPEC.isLoaded() || AkumaServerConfig.SIZE_SLIDER.get();
    }

    /** Whether a race's size base applies (test override, otherwise server config). */
    public static boolean basesOn() {
        // Before the server config is loaded, race bases count as on.
        return bases != null ? bases
                : !AkumaServerConfig.SPEC.isLoaded() || AkumaServerConfig.SIZE_RACE_BASES.get();
    }

    /** Test-only override of the size rules ({@code null} - follow the config), re-applied to {@code server}. */
    public static void setRulesForTests(MinecraftServer server, Boolean slider, Boolean bases) {
        RaceSizes.slider = slider;
        RaceSizes.bases = bases;
        applyRules(server);
    }

    /** The slider rule as the client last learned it from the server, defaulting to on. */
    public static boolean clientSliderOn() {
        return clientSlider;
    }

    /** The per-race base rule as the client last learned it from the server, defaulting to on. */
    public static boolean clientBasesOn() {
        return clientBases;
    }

    /** Client-side: records the rule set sent by the server. */
    public static void setClientRules(boolean slider, boolean bases) {
        clientSlider = slider;
        clientBases = bases;
    }

    /** The stored slider value of the player (0 when none was stored). */
    public static double slider(Player player) {
        // A missing compound or key reads as 0, the neutral slider.
        return persisted(player).m_128469_(TAG).m_128459_("slider");
    }

    /**
     * The body size implied by the entity's race and slider modifiers (1.0 neutral).
     */
    public static double bodySize(LivingEntity entity) {
        var inst = entity.m_21051_(AkumaAttributes.SIZE.get());
        var racePart = inst == null ? null : inst.m_22111_(ID);
        var sliderPart = inst == null ? null : inst.m_22111_(SLIDER_ID);
        // The two modifiers multiply: race 0.2 with slider -0.1 gives 1.2 * 0.9 = 1.08.
        return (racePart == null ? 1.0 : 1 + racePart.m_22218_())
                * (sliderPart == null ? 1.0 : 1 + sliderPart.m_22218_());
    }

    /**
     * Clamps {@code value} to the race's range, sets the race base modifier ({@link #ID}), replaces the
     * slider modifier ({@link #SLIDER_ID}, only when the slider is on and non-zero) and stores the race
     * key and the clamped slider.
     */
    public static void set(ServerPlayer player, double value) {
        // Without the stats capability nothing is changed or stored.
        var statsHolder = EntityStatsCapability.get(player).orElse(null);
        if (statsHolder == null) return;
        var size = AkumaRaces.size(statsHolder.getRace(), statsHolder.getSubRace());
        // The slider is clamped to the race range before it is applied or stored, so the stored
        // value is always in range.
        double slider = size.clamp(value);

        // With bases off the race modifier becomes neutral, 1.0, instead of being removed.
        AkumaSize.setBodySize(player, ID, "race", basesOn() ? size.base() : 1.0);

        var attr = player.m_21051_(AkumaAttributes.SIZE.get());
        if (attr != null) {
            // The slider modifier is always removed first; a near-zero slider or a disabled rule
            // leaves none.
            attr.m_22120_(SLIDER_ID);
            if (sliderOn() && Math.abs(slider) > 0.0001) {
                attr.m_22125_(new AttributeModifier(SLIDER_ID,
                        "Body size: slider", slider,
                        AttributeModifier.Operation.MULTIPLY_BASE));
            }
        }

        var tag = new CompoundTag();
        tag.m_128359_("race", key(statsHolder));
        tag.m_128347_("slider", slider);
        // The race key and slider are always stored, so check later compares against exactly what
        // was applied.
        persisted(player).m_128365_(TAG, tag);
    }

    /**
     * Records the onboarding slider choice, applied only once the player's details are set
     * ({@link #finished}).
     */
    public static void choose(ServerPlayer player, double value) {
        // Keyed by UUID; cleared on logout or when finished applies it.
        CHOSEN.put(player.m_20148_(), value);
    }

    /**
     * Applies the chosen slider, or the race's start value when none was chosen; with the slider
     * disabled it only runs {@link #check}.
     */
    public static void finished(ServerPlayer player) {
        // The choice is removed even with the slider off, so a stale choice never lingers.
        Double choice = CHOSEN.remove(player.m_20148_());
        if (!sliderOn()) { check(player); return; }
        var statsHolder = EntityStatsCapability.get(player).orElse(null);
        if (statsHolder == null) return;
        set(player, choice != null ? choice : AkumaRaces.size(statsHolder.getRace(), statsHolder.getSubRace()).start());
    }

    /** Applies the chosen size once the player's details are set. */
    @SubscribeEvent
    public static void onFinished(SetPlayerDetailsEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) finished(player);
    }

    /** Once a second, checks the player's size. */
    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // The player tick count sets the once-a-second cadence per player.
        if (player.f_19797_ % 20 != 0) return;
        check(player);
    }

    /**
     * Re-applies the size only when needed: the race changed, the live size differs from the expected one,
     * or the slider modifier is missing.
     */
    public static void check(ServerPlayer player) {
        var statsHolder = EntityStatsCapability.get(player).orElse(null);
        if (statsHolder == null) return;
        var prev = persisted(player).m_128469_(TAG);
        var size = AkumaRaces.size(statsHolder.getRace(), statsHolder.getSubRace());
        // A changed race resets to that race's start value and drops the old slider.
        if (!prev.m_128461_("race").equals(key(statsHolder))) { set(player, size.start()); return; }
        // Compared with a tolerance of 0.0001 so floating-point rounding does not re-apply the
        // size every second.
        if (Math.abs(bodySize(player) - expected(size, prev.m_128459_("slider"))) > 0.0001
                || split(player, prev.m_128459_("slider")))
            set(player, prev.m_128459_("slider"));
    }

    /** The body size expected for a race size and a stored slider under the current rules. */
    private static double expected(AkumaRaces.Size s, double slider) {
        // The stored slider is clamped again, matching what set applies: base 1.2 with slider 0.1
        // gives 1.32.
        return (basesOn() ? s.base() : 1.0) * (sliderOn() ? 1 + s.clamp(slider) : 1.0);
    }

    /**
     * Sends the current size rules to every client and checks the size of every player.
     */
    public static void applyRules(MinecraftServer server) {
        AkumaNetwork.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new SyncSizeRulesPacket(sliderOn(), basesOn()));
        // Every online player is checked so their sizes follow the new rules.
        server.m_6846_().m_11314_().forEach(RaceSizes::check);
    }

    /** Sends the current size rules to the joining player, or to everyone on a datapack reload. */
    @SubscribeEvent
    public static void datapackSync(OnDatapackSyncEvent event) {
        var packet = new SyncSizeRulesPacket(sliderOn(), basesOn());
        // A null player means a reload, so the rules go to all clients.
        if (event.getPlayer() != null)
            AkumaNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(event::getPlayer), packet);
        else
            AkumaNetwork.CHANNEL.send(
                    PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * Once a second, re-applies the size rules when they changed since they were last applied.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer().m_129921_() % 20 != 0) return;
        // Both rules are packed into two bits, so one int comparison detects a change to either.
        int rules = (sliderOn() ? 1 : 0) | (basesOn() ? 2 : 0);
        if (rules != sentRules) {
            sentRules = rules;
            applyRules(event.getServer());
        }
    }

    /**
     * True when the slider is on and a non-zero stored slider has no slider modifier.
     */
    private static boolean split(ServerPlayer player, double stored) {
        var attr = player.m_21051_(AkumaAttributes.SIZE.get());
        // Catches the case where the size matches by coincidence but the slider modifier is gone.
        return attr != null && sliderOn()
                && Math.abs(stored) > 0.0001 && attr.m_22111_(SLIDER_ID) == null;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CHOSEN.remove(event.getEntity().m_20148_());
    }

    /**
     * Key for a player's race + sub-race (registry names).
     */
    private static String key(IEntityStats stats) {
        // An empty name stands for an absent race or sub-race, so "/" alone means neither is set.
        return name(stats.getRace()) + "/" + name(AkumaRaces.subRace(stats));
    }

    private static String name(Optional<Race> v) {
        return v.map(r -> r.getRegistryName().toString()).orElse("");
    }

    /**
     * The player's {@code PlayerPersisted} compound, created if absent.
     */
    private static CompoundTag persisted(Player player) {
        var nbt = player.getPersistentData();
        // The compound is created and stored on first use, so later writes land in the player's
        // data.
        if (!nbt.m_128441_("PlayerPersisted"))
            nbt.m_128365_("PlayerPersisted", new CompoundTag());
        return nbt.m_128469_("PlayerPersisted");
    }

    /** The slider's own modifier UUID (distinct from the race base). */
    public static final UUID SLIDER_ID = UUID.fromString("9e3c6b14-27f8-4d5a-b0e9-4a1f7c2d8e35");
}
