/*
 * Keeps the server config's fix toggles and tuning values in volatile static fields, so that hot
 * code reads one field instead of querying the config. Handlers on the mod event bus react only to
 * the server spec: they recompute every field from AkumaServerConfig when it loads or reloads, and
 * write the declared defaults back when it unloads. Every field has a default that holds before
 * the first load and after an unload; most fixes are on, two opt-in features are off, and the NPC
 * bounty multiplier is 0.1. Both helpers read the current snapshot, so their results follow the
 * latest config event.
 */
package com.garrezo.akumalib.config;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Snapshot of the fix toggles in {@code akumalib-server.toml}, so hot code can do one volatile read
 * instead of checking {@code SPEC.isLoaded()} and reading the config each time.
 *
 * <p>Refreshed when the server config loads or reloads; reset to the defaults when it unloads.</p>
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BaseModFixes {

    /**
     * Every fix toggle starts as true. When the spec is not loaded, refresh also computes each one
     * as true, because it uses !fixes || value.
     */
    public static volatile boolean capabilityLookups = true;
    public static volatile boolean inventoryScan = true;
    public static volatile boolean particlePackets = true;
    public static volatile boolean worldgenMobs = true;
    public static volatile boolean motionPackets = true;
    public static volatile boolean crashGuards = true;
    public static volatile boolean saveLoad = true;
    public static volatile boolean abilityEvents = true;
    public static volatile boolean abilitiesAcrossDeath = true;
    public static volatile boolean combatChecks = true;
    public static volatile boolean lostItems = true;
    public static volatile boolean partLookups = true;
    public static volatile boolean abilityDataReads = true;
    public static volatile boolean weaknessResync = true;
    public static volatile boolean worldWork = true;
    public static volatile boolean npcBookkeeping = true;
    public static volatile boolean packetChecks = true;
    public static volatile boolean protectionRules = true;
    public static volatile boolean challengeWorlds = true;
    public static volatile boolean hitScan = true;
    public static volatile boolean imbuingDurability = true;
    public static volatile boolean abilitySpikes = true;
    public static volatile boolean logiaAbsoluteDamage = true;
    public static volatile boolean refusedPress = true;
    public static volatile boolean chestTheft = true;
    public static volatile boolean riderLeaving = true;
    public static volatile boolean blockTravel = true;
    public static volatile boolean doubleThrow = true;
    /** @see AkumaServerConfig#FIX_FLIGHT_SPEED_PACKET */
    public static volatile boolean flightSpeedPacket = true;
    /** @see AkumaServerConfig#FIX_MORPH_POSE_SIZE */
    public static volatile boolean morphPoseSize = true;
    /** @see AkumaServerConfig#FIX_LATE_SERVER_TECHNIQUES */
    public static volatile boolean lateServerTechniques = true;
    /** @see AkumaServerConfig#FIX_CLIMA_TACT_TAG */
    public static volatile boolean climaTactTag = true;
    /** @see AkumaServerConfig#FIX_EFFECT_KINDS */
    public static volatile boolean effectKinds = true;
    /** @see AkumaServerConfig#FIX_TECHNIQUE_PHYSICS */
    public static volatile boolean techniquePhysics = true;
    /** Whether taking or leaving a form is a gradual transformation. */
    public static volatile boolean morphTransitions = true;

    /**
     * These two are the reverse: they start as false, and refresh uses fixes && value, so they are
     * on only when a loaded config enables them.
     */
    public static volatile boolean abilityBlockEvents = false;
    public static volatile boolean npcAbilityGriefing = false;

    /**
     * The NPC bounty multiplier falls back to 0.1 both here and in refresh and unloaded.
     */
    public static volatile double bountyNpc = 0.1;

    /** Scales a bounty amount by a multiplier, rounded to the nearest whole value. */
    public static long scaleBounty(long amount, double multiplier) {
        // Math.round rounds halves upward. For example, 7 × 0.1 ≈ 0.7 gives 1, and 250 × 0.1 =
        // 25.0 gives 25.
        return Math.round(amount * multiplier);
    }

    /**
     * The largest magnitude a single velocity component can have in a motion packet, which carries
     * each component as a signed 16-bit value.
     */
    public static final int MOTION_LIMIT = 32767;

    /** Clamps a velocity component to what one motion packet can carry; unchanged when the fix is off. */
    public static int motionShort(int value) {
        // When the fix is off, the value passes through as given, even outside the 16-bit range.
        if (!motionPackets) return value;

        // The range is symmetric, [-32767, 32767], so -32768 also becomes -32767. For example,
        // 40000 gives 32767, -40000 gives -32767, and 1200 stays 1200.
        return value > MOTION_LIMIT ? MOTION_LIMIT : Math.max(value, -MOTION_LIMIT);
    }

    /** Whether the mode keybind fix is enabled. */
    public static volatile boolean modeKey = true;

    /**
     * Only static state and static helpers exist here, so no instance is ever created.
     */
    private BaseModFixes() {
    }

    /**
     * Called only from the load and reload handlers. The short-circuit in each line skips every
     * .get() call when the spec is not loaded.
     */
    private static void refresh() {
        // Read once, so all fields below come from the same loaded-or-not state, even if that
        // state changes during the refresh.
        boolean fixes = AkumaServerConfig.SPEC.isLoaded();

        capabilityLookups = !fixes || AkumaServerConfig.FIX_CAPABILITY_LOOKUPS.get();
        inventoryScan = !fixes || AkumaServerConfig.FIX_INVENTORY_SCAN.get();
        particlePackets = !fixes || AkumaServerConfig.FIX_PARTICLE_PACKETS.get();
        worldgenMobs = !fixes || AkumaServerConfig.FIX_WORLDGEN_MOBS.get();
        motionPackets = !fixes || AkumaServerConfig.FIX_MOTION_PACKETS.get();
        crashGuards = !fixes || AkumaServerConfig.FIX_CRASH_GUARDS.get();
        saveLoad = !fixes || AkumaServerConfig.FIX_SAVE_LOAD.get();
        abilityEvents = !fixes || AkumaServerConfig.FIX_ABILITY_EVENTS.get();
        abilitiesAcrossDeath = !fixes || AkumaServerConfig.FIX_ABILITIES_ACROSS_DEATH.get();
        combatChecks = !fixes || AkumaServerConfig.FIX_COMBAT_CHECKS.get();
        lostItems = !fixes || AkumaServerConfig.FIX_LOST_ITEMS.get();
        partLookups = !fixes || AkumaServerConfig.FIX_PART_LOOKUPS.get();
        abilityDataReads = !fixes || AkumaServerConfig.FIX_ABILITY_DATA_READS.get();
        weaknessResync = !fixes || AkumaServerConfig.FIX_WEAKNESS_RESYNC.get();
        worldWork = !fixes || AkumaServerConfig.FIX_ABILITY_WORLD_WORK.get();
        npcBookkeeping = !fixes || AkumaServerConfig.FIX_NPC_BOOKKEEPING.get();
        packetChecks = !fixes || AkumaServerConfig.FIX_PACKET_CHECKS.get();
        protectionRules = !fixes || AkumaServerConfig.FIX_PROTECTION_RULES.get();
        challengeWorlds = !fixes || AkumaServerConfig.FIX_CHALLENGE_WORLDS.get();
        hitScan = !fixes || AkumaServerConfig.FIX_HIT_SCAN.get();
        modeKey = !fixes || AkumaServerConfig.FIX_MODE_KEY.get();
        imbuingDurability = !fixes || AkumaServerConfig.FIX_IMBUING_DURABILITY.get();
        abilitySpikes = !fixes || AkumaServerConfig.FIX_ABILITY_SPIKES.get();
        logiaAbsoluteDamage = !fixes || AkumaServerConfig.FIX_LOGIA_ABSOLUTE_DAMAGE.get();
        refusedPress = !fixes || AkumaServerConfig.FIX_REFUSED_PRESS.get();
        chestTheft = !fixes || AkumaServerConfig.FIX_CHEST_THEFT.get();
        riderLeaving = !fixes || AkumaServerConfig.FIX_RIDER_LEAVING.get();
        blockTravel = !fixes || AkumaServerConfig.FIX_BLOCK_TRAVEL.get();
        doubleThrow = !fixes || AkumaServerConfig.FIX_DOUBLE_THROW.get();
        morphPoseSize = !fixes || AkumaServerConfig.FIX_MORPH_POSE_SIZE.get();
        flightSpeedPacket = !fixes || AkumaServerConfig.FIX_FLIGHT_SPEED_PACKET.get();
        lateServerTechniques = !fixes || AkumaServerConfig.FIX_LATE_SERVER_TECHNIQUES.get();
        climaTactTag = !fixes || AkumaServerConfig.FIX_CLIMA_TACT_TAG.get();
        effectKinds = !fixes || AkumaServerConfig.FIX_EFFECT_KINDS.get();
        techniquePhysics = !fixes || AkumaServerConfig.FIX_TECHNIQUE_PHYSICS.get();
        morphTransitions = !fixes || AkumaServerConfig.MORPH_TRANSITIONS.get();

        // The opposite form is used here: without a loaded spec these stay false, which matches
        // their field defaults.
        abilityBlockEvents = fixes && AkumaServerConfig.ABILITY_BLOCK_EVENTS.get();
        npcAbilityGriefing = fixes && AkumaServerConfig.NPC_ABILITY_GRIEFING.get();
        // The 0.1D fallback must stay equal to the field initializer and to the value that
        // unloaded writes.
        bountyNpc = fixes ? AkumaServerConfig.BOUNTY_MULTIPLIER_NPC.get() : 0.1D;
    }

    @SubscribeEvent
    public static void loaded(ModConfigEvent.Loading event) {
        // Load events for other configs of this mod are ignored. The check compares the spec by
        // identity, not by file name.
        if (event.getConfig().getSpec() == AkumaServerConfig.SPEC) refresh();
    }

    @SubscribeEvent
    public static void reloaded(ModConfigEvent.Reloading event) {
        // A reload, such as an edit to the toml while running, recomputes every field the same way
        // as the first load.
        if (event.getConfig().getSpec() == AkumaServerConfig.SPEC) refresh();
    }

    @SubscribeEvent
    public static void unloaded(ModConfigEvent.Unloading event) {
        // Unloading any other config leaves the snapshot untouched.
        if (event.getConfig().getSpec() != AkumaServerConfig.SPEC) return;

        // Every assignment here repeats a field initializer. A new toggle needs the same default
        // in its declaration, in refresh's fallback, and here; otherwise it keeps its last loaded
        // value after an unload.
        capabilityLookups = true;
        inventoryScan = true;
        particlePackets = true;
        worldgenMobs = true;
        motionPackets = true;
        crashGuards = true;
        saveLoad = true;
        abilityEvents = true;
        abilitiesAcrossDeath = true;
        combatChecks = true;
        lostItems = true;
        partLookups = true;
        abilityDataReads = true;
        weaknessResync = true;
        worldWork = true;
        npcBookkeeping = true;
        packetChecks = true;
        protectionRules = true;
        challengeWorlds = true;
        hitScan = true;
        modeKey = true;
        imbuingDurability = true;
        abilitySpikes = true;
        logiaAbsoluteDamage = true;
        refusedPress = true;
        chestTheft = true;
        riderLeaving = true;
        blockTravel = true;
        doubleThrow = true;
        morphPoseSize = true;
        flightSpeedPacket = true;
        lateServerTechniques = true;
        climaTactTag = true;
        effectKinds = true;
        techniquePhysics = true;
        morphTransitions = true;
        // The two opt-in features return to off, and the bounty multiplier returns to 0.1, the
        // same values refresh yields without a loaded spec.
        abilityBlockEvents = false;
        npcAbilityGriefing = false;
        bountyNpc = 0.1;
    }
}
