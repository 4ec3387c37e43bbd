package com.garrezo.akumalib.config;

import com.garrezo.akumalib.api.abilities.LogiaTerrain;
import com.garrezo.akumalib.api.professions.DeathXpLoss;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.loot.FruitBoxMode;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class AkumaServerConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.EnumValue<ProfessionMode> PROFESSION_MODE;

    public static final ForgeConfigSpec.IntValue FORM_TINT_PERMISSION;
    public static final ForgeConfigSpec.BooleanValue FORM_TINT_SELF;
    public static final ForgeConfigSpec.IntValue MAX_TRADES;
    public static final ForgeConfigSpec.IntValue NEXT_TRADE_LEVEL;
    public static final ForgeConfigSpec.DoubleValue XP_MULTIPLIER;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CURVES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CURVES_AS_SHIPPED;
    public static final ForgeConfigSpec.EnumValue<DeathXpLoss> DEATH_XP_LOSS;
    public static final ForgeConfigSpec.DoubleValue DEATH_XP_LOSS_PERCENT;
    public static final ForgeConfigSpec.EnumValue<FruitBoxMode> FRUIT_BOX_MODE;
    public static final ForgeConfigSpec.BooleanValue FRUIT_BOX_KEEP_WEIGHTS;
    public static final ForgeConfigSpec.DoubleValue TROOP_FRUIT_GRUNT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue TROOP_FRUIT_BRUTE_SNIPER_CHANCE;
    public static final ForgeConfigSpec.DoubleValue MOB_FRUIT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue NPC_SMILE_CHANCE;
    public static final ForgeConfigSpec.BooleanValue NPC_ABILITY_GRIEFING;
    public static final ForgeConfigSpec.BooleanValue NPC_FRUIT_AURA;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_DORIKI_TIER_1;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_DORIKI_TIER_2;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_DORIKI_TIER_3;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_BELLY_TIER_1;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_BELLY_TIER_2;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_BELLY_TIER_3;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_BOUNTY_TIER_1;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_BOUNTY_TIER_2;
    public static final ForgeConfigSpec.DoubleValue NPC_FRUIT_BOUNTY_TIER_3;
    public static final ForgeConfigSpec.DoubleValue NPC_COOLDOWN_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue NPC_WIND_UP_TICKS;
    public static final ForgeConfigSpec.IntValue NPC_ABILITY_GAP_TICKS;
    public static final ForgeConfigSpec.EnumValue<LogiaTerrain> LOGIA_AWAKENING_TERRAIN;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> LOGIA_AWAKENING_TERRAIN_FRUITS;
    public static final ForgeConfigSpec.DoubleValue SMILE_SUCCESS_CHANCE_TIER_1;
    public static final ForgeConfigSpec.DoubleValue SMILE_SUCCESS_CHANCE_TIER_2;
    public static final ForgeConfigSpec.DoubleValue SMILE_SUCCESS_CHANCE_TIER_3;
    public static final ForgeConfigSpec.BooleanValue TRAITS_KEPT_ON_DEATH;
    public static final ForgeConfigSpec.IntValue TRAITS_STABLE;
    public static final ForgeConfigSpec.DoubleValue TRAITS_UNSTABLE_HEALTH;
    public static final ForgeConfigSpec.DoubleValue TRAITS_UNSTABLE_WEAKENING;
    public static final ForgeConfigSpec.DoubleValue BOUNTY_MULTIPLIER_NPC;
    public static final ForgeConfigSpec.BooleanValue NPC_ROKUSHIKI;
    public static final ForgeConfigSpec.IntValue NPC_ROKUSHIKI_NONE;
    public static final ForgeConfigSpec.IntValue NPC_ROKUSHIKI_ONE;
    public static final ForgeConfigSpec.IntValue NPC_ROKUSHIKI_TWO;
    public static final ForgeConfigSpec.IntValue NPC_ROKUSHIKI_THREE;
    public static final ForgeConfigSpec.DoubleValue NPC_SORU_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue NPC_ROKUSHIKI_COOLDOWN_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue FIX_STRUCTURE_SPAWNER_PLACEMENT;
    public static final ForgeConfigSpec.BooleanValue FIX_CAPABILITY_LOOKUPS;
    public static final ForgeConfigSpec.BooleanValue FIX_INVENTORY_SCAN;
    public static final ForgeConfigSpec.BooleanValue FIX_PARTICLE_PACKETS;
    public static final ForgeConfigSpec.BooleanValue FIX_WORLDGEN_MOBS;
    public static final ForgeConfigSpec.BooleanValue FIX_MOTION_PACKETS;
    public static final ForgeConfigSpec.BooleanValue FIX_CRASH_GUARDS;
    public static final ForgeConfigSpec.BooleanValue FIX_SAVE_LOAD;
    public static final ForgeConfigSpec.BooleanValue FIX_ABILITY_EVENTS;
    public static final ForgeConfigSpec.BooleanValue FIX_ABILITIES_ACROSS_DEATH;
    public static final ForgeConfigSpec.BooleanValue FIX_COMBAT_CHECKS;
    public static final ForgeConfigSpec.BooleanValue FIX_LOST_ITEMS;
    public static final ForgeConfigSpec.BooleanValue FIX_PART_LOOKUPS;
    public static final ForgeConfigSpec.BooleanValue FIX_ABILITY_DATA_READS;
    public static final ForgeConfigSpec.BooleanValue FIX_WEAKNESS_RESYNC;
    public static final ForgeConfigSpec.BooleanValue FIX_ABILITY_WORLD_WORK;
    public static final ForgeConfigSpec.BooleanValue FIX_NPC_BOOKKEEPING;
    public static final ForgeConfigSpec.BooleanValue FIX_PACKET_CHECKS;
    public static final ForgeConfigSpec.BooleanValue FIX_PROTECTION_RULES;
    public static final ForgeConfigSpec.BooleanValue FIX_CHALLENGE_WORLDS;
    public static final ForgeConfigSpec.BooleanValue FIX_HIT_SCAN;
    public static final ForgeConfigSpec.BooleanValue FIX_MODE_KEY;
    public static final ForgeConfigSpec.BooleanValue FIX_IMBUING_DURABILITY;
    public static final ForgeConfigSpec.BooleanValue FIX_ABILITY_SPIKES;
    public static final ForgeConfigSpec.BooleanValue FIX_LOGIA_ABSOLUTE_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue FIX_REFUSED_PRESS;
    public static final ForgeConfigSpec.BooleanValue FIX_CHEST_THEFT;
    public static final ForgeConfigSpec.BooleanValue FIX_RIDER_LEAVING;
    public static final ForgeConfigSpec.BooleanValue FIX_BLOCK_TRAVEL;
    public static final ForgeConfigSpec.BooleanValue FIX_DOUBLE_THROW;
    public static final ForgeConfigSpec.BooleanValue FIX_MORPH_POSE_SIZE;
    public static final ForgeConfigSpec.BooleanValue FIX_FLIGHT_SPEED_PACKET;
    public static final ForgeConfigSpec.BooleanValue ABILITY_BLOCK_EVENTS;
    public static final ForgeConfigSpec.BooleanValue FIX_LATE_SERVER_TECHNIQUES;
    public static final ForgeConfigSpec.BooleanValue FIX_CLIMA_TACT_TAG;
    public static final ForgeConfigSpec.BooleanValue FIX_EFFECT_KINDS;
    public static final ForgeConfigSpec.BooleanValue FIX_TECHNIQUE_PHYSICS;
    public static final ForgeConfigSpec.BooleanValue MORPH_TRANSITIONS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_PROFESSIONS;
    public static final ForgeConfigSpec.BooleanValue SIZE_SYSTEM;
    public static final ForgeConfigSpec.BooleanValue SIZE_REACH;
    public static final ForgeConfigSpec.DoubleValue SIZE_REACH_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_REACH_CEILING;
    public static final ForgeConfigSpec.BooleanValue SIZE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SIZE_DAMAGE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_DAMAGE_CEILING;
    public static final ForgeConfigSpec.BooleanValue SIZE_STEP_HEIGHT;
    public static final ForgeConfigSpec.BooleanValue SIZE_HEARING;
    public static final ForgeConfigSpec.BooleanValue SIZE_EXPLOSION;
    public static final ForgeConfigSpec.DoubleValue SIZE_EXPLOSION_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_EXPLOSION_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_EXPLOSION_DAMAGE_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_HEARING_MARGIN;
    public static final ForgeConfigSpec.BooleanValue SIZE_VISUALS;
    public static final ForgeConfigSpec.BooleanValue SIZE_MELEE;
    public static final ForgeConfigSpec.DoubleValue SIZE_MELEE_REACH_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_MELEE_REACH_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_MELEE_DAMAGE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_MELEE_DAMAGE_CEILING;
    public static final ForgeConfigSpec.BooleanValue SIZE_BODY;
    public static final ForgeConfigSpec.DoubleValue SIZE_WALK_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_CURVE_START;
    public static final ForgeConfigSpec.DoubleValue SIZE_CURVE_SOFTNESS;
    public static final ForgeConfigSpec.DoubleValue SIZE_LIMIT;
    public static final ForgeConfigSpec.DoubleValue SIZE_WALK_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_JUMP_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_JUMP_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_FALL_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_FALL_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_HEALTH_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_HEALTH_CEILING;
    public static final ForgeConfigSpec.BooleanValue SIZE_KNOCKBACK;
    public static final ForgeConfigSpec.DoubleValue SIZE_KNOCKBACK_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_KNOCKBACK_CEILING;
    public static final ForgeConfigSpec.BooleanValue SIZE_MOVEMENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_MOVEMENT_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_MOVEMENT_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_ATTACK_SPEED_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_ATTACK_SPEED_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_EXPLOSION_DAMAGE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_REGEN_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_REGEN_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_STURDINESS_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_STURDINESS_CEILING;
    public static final ForgeConfigSpec.BooleanValue SIZE_SPOTTED;
    public static final ForgeConfigSpec.DoubleValue SIZE_SPOTTED_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_SPOTTED_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_COOLDOWN_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_COOLDOWN_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_FALL_DAMAGE_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_FALL_DAMAGE_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_SPRINT_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_SPRINT_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_SINK_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SIZE_SINK_CEILING;
    public static final ForgeConfigSpec.DoubleValue SIZE_LIFT_RATIO;
    public static final ForgeConfigSpec.DoubleValue SIZE_MOUNT_MAX;
    public static final ForgeConfigSpec.BooleanValue SIZE_SLIDER;
    public static final ForgeConfigSpec.BooleanValue SIZE_RACE_BASES;
    public static final ForgeConfigSpec.BooleanValue SIZE_SLIDER_UNDER_ONE;
    public static final ForgeConfigSpec.BooleanValue SIZE_IN_PVP;
    public static final ForgeConfigSpec.DoubleValue AWAKENED_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue SIZE_BODY_REACH_MENUS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("AkumaLib - Server Configuration").push("professions");
        PROFESSION_MODE = b
                .comment("SOLO: every profession can be practised. CREW: a player practises only the professions he took (see maxTrades). AUTO: SOLO in singleplayer and LAN, CREW on a dedicated server.")
                .defineEnum("professionMode", ProfessionMode.AUTO);
        MAX_TRADES = b.comment("Crew mode: how many professions a player may hold. 1 is one profession per player.")
                .defineInRange("maxTrades", 1, 1, 14);
        NEXT_TRADE_LEVEL = b
                .comment("Crew mode: the level a player needs in his last profession to take the next one.")
                .defineInRange("nextTradeLevel", 25, 1, 100);
        XP_MULTIPLIER = b.comment("Multiplies the XP players gain in every profession: 2.0 levels twice as fast, 0.5 half as fast.",
                        "Commands that set XP or levels are not affected.")
                .defineInRange("xpMultiplier", 1.0D, 0.0D, 100.0D);
        DEATH_XP_LOSS = b.comment("What a player's professions lose when they die. KEEP: nothing. PERCENT: deathXpLossPercent of every",
                        "profession's XP, so levels can go down. ALL: every profession goes back to level 1.",
                        "The chosen profession and the recipes learned are always kept. Level titles follow the level.")
                .defineEnum("deathXpLoss", DeathXpLoss.KEEP);
        DEATH_XP_LOSS_PERCENT = b.comment("With deathXpLoss = PERCENT: the share of every profession's XP lost on death, from 0 to 100.")
                .defineInRange("deathXpLossPercent", 10.0D, 0.0D, 100.0D);
        CURVES = b.comment("One line per profession: \"<profession id> = <base_xp>, <exponent>, <xp_multiplier>\".",
                "Going from level L to L+1 costs base_xp * L^exponent XP. xp_multiplier scales the XP gained in that",
                "profession, on top of xpMultiplier. Changing a curve moves every player's level; their XP is kept.",
                "Every installed profession is listed here when the server starts, with its mod's (or data pack's) curve.",
                "A line you never changed follows its mod when an update changes it; a line you changed stays yours.",
                "Delete a line to get the mod's curve back.")
                .defineListAllowEmpty(List.of("curves"), List::of, o -> o instanceof String);
        CURVES_AS_SHIPPED = b.comment("Written by AkumaLib, do not edit: the lines above as it last wrote them, to tell yours from the mods'.")
                .defineListAllowEmpty(List.of("curvesAsShipped"), List::of, o -> o instanceof String);
        DISABLED_PROFESSIONS = b.comment("Professions turned off on this server, by id (e.g. \"inocruise:tailor\"). A profession turned off gives no XP,",
                        "no talents and no abilities, its workstations do not open and it cannot be chosen; a player who had it",
                        "loses it (in Crew mode he chooses another), its XP and talents with it. What its trade made stays and works.")
                .defineListAllowEmpty(List.of("disabledProfessions"), List::of, o -> o instanceof String);
        b.pop();

        b.push("devilFruitBoxes");
        FRUIT_BOX_MODE = b.comment("Which fruits each Devil Fruit box draws from. NORMAL: its own, the tiers of Mine Mine no Mi.",
                        "MIXED: every fruit is in every box, no tier.",
                        "Every fruit of every installed mod is taken. Read when the server starts; to change it while the",
                        "server runs, use /akumalib fruitboxes mode <normal|mixed>.")
                .defineEnum("fruitBoxMode", FruitBoxMode.NORMAL);
        FRUIT_BOX_KEEP_WEIGHTS = b.comment("With MIXED. false: every fruit has the same chance. true: each fruit keeps the weight",
                        "its mod or a datapack gave it, so a fruit made rare stays rare.",
                        "While the server runs: /akumalib fruitboxes weights <equal|kept>.")
                .define("fruitBoxKeepWeights", false);
        b.pop();

        b.push("npcFruitUsers");
        TROOP_FRUIT_GRUNT_CHANCE = b.comment("The chance, 0.0 to 100.0 %, that a grunt (pirates, Marines, bandits) spawns with a tier 1 Devil",
                        "Fruit (wooden box), whatever fruitBoxMode says, and uses its techniques. Decimals allowed: grunts",
                        "spawn about 20 times as often as captains, so 0.5 already gives some fruit users. 0: off.",
                        "Captains and notorious NPCs keep Mine Mine no Mi's own setting, \"Open World Fruit Users Chance\".",
                        "No fruit is dropped on death.")
                .defineInRange("troopFruitGruntChance", 0.0D, 0.0D, 100.0D);
        TROOP_FRUIT_BRUTE_SNIPER_CHANCE = b.comment("The same for brutes and snipers, with a tier 1 or 2 fruit (wooden or iron box). They spawn",
                        "about 4 times as often as captains: 2.0 is a fair start. 0: off.")
                .defineInRange("troopFruitBruteSniperChance", 0.0D, 0.0D, 100.0D);
        MOB_FRUIT_CHANCE = b.comment("The chance, 0.0 to 100.0 %, that any other mob (zombie, creeper, spider, cow, pig...) spawning",
                        "naturally has eaten a tier 1 Devil Fruit and uses its techniques. A peaceful mob stays calm and",
                        "turns on whoever hits it. Never: bosses, water mobs, Mine Mine no Mi's NPCs, mobs from spawners,",
                        "spawn eggs, /summon or breeding. Mobs spawn by the thousands: 0.01 is about one in 10,000. 0: off.",
                        "No fruit is dropped on death.")
                .defineInRange("mobFruitChance", 0.01D, 0.0D, 100.0D);
        NPC_SMILE_CHANCE = b.comment("The chance, 0.0 to 100.0 %, that a pirate (captain, notorious, grunt, brute or sniper) with no Devil",
                        "Fruit spawns as a failed SMILE user: locked in the odd form of a Zoan, it fights with that form's",
                        "techniques. Any Zoan with a failure form, then one of its forms. Pirates only: Marines and bandits",
                        "never. Grunts spawn about 20 times as often as captains: 3.0 already gives a few. 0: off.",
                        "No SMILE is dropped on death.")
                .defineInRange("npcSmileChance", 0.0D, 0.0D, 100.0D);
        NPC_FRUIT_AURA = b.comment("Whether an NPC or a mob that has eaten a Devil Fruit (or a SMILE) shows it before the fight: a few faint",
                        "particles around it, coloured by the fruit's type (Logia, Paramecia, Zoan), never which fruit.",
                        "Players never show it. false: no aura.")
                .define("npcFruitAura", true);
        NPC_FRUIT_DORIKI_TIER_1 = b.comment("Killing an NPC or a mob that has eaten a Devil Fruit: what the Doriki Mine Mine no Mi gives for the kill",
                        "is multiplied by, for a tier 1 fruit (wooden box). Mine Mine no Mi gives 1 % of the victim's Doriki,",
                        "only 0.01 % to a killer who already has more. 1: the same as any NPC. The fruit is never dropped.")
                .defineInRange("npcFruitDorikiTier1", 2.0D, 0.0D, 100.0D);
        NPC_FRUIT_DORIKI_TIER_2 = b.comment("The same for a tier 2 fruit (iron box).")
                .defineInRange("npcFruitDorikiTier2", 3.0D, 0.0D, 100.0D);
        NPC_FRUIT_DORIKI_TIER_3 = b.comment("The same for a tier 3 fruit (golden box).")
                .defineInRange("npcFruitDorikiTier3", 4.0D, 0.0D, 100.0D);
        NPC_FRUIT_BELLY_TIER_1 = b.comment("The same for the belly Mine Mine no Mi gives for the kill (the victim's belly), tier 1 fruit.")
                .defineInRange("npcFruitBellyTier1", 2.0D, 0.0D, 100.0D);
        NPC_FRUIT_BELLY_TIER_2 = b.comment("The same for the belly, tier 2 fruit.")
                .defineInRange("npcFruitBellyTier2", 3.0D, 0.0D, 100.0D);
        NPC_FRUIT_BELLY_TIER_3 = b.comment("The same for the belly, tier 3 fruit.")
                .defineInRange("npcFruitBellyTier3", 4.0D, 0.0D, 100.0D);
        NPC_FRUIT_BOUNTY_TIER_1 = b.comment("The same for the bounty Mine Mine no Mi adds to a killer who can have one (the victim's Doriki / 20),",
                        "tier 1 fruit.")
                .defineInRange("npcFruitBountyTier1", 2.0D, 0.0D, 100.0D);
        NPC_FRUIT_BOUNTY_TIER_2 = b.comment("The same for the bounty, tier 2 fruit.")
                .defineInRange("npcFruitBountyTier2", 3.0D, 0.0D, 100.0D);
        NPC_FRUIT_BOUNTY_TIER_3 = b.comment("The same for the bounty, tier 3 fruit.")
                .defineInRange("npcFruitBountyTier3", 4.0D, 0.0D, 100.0D);
        NPC_ABILITY_GRIEFING = b.comment("Whether the abilities of NPCs (captains, troops, notorious NPCs, any creature with a fruit) may",
                        "break or replace blocks. false: their abilities still hit, but leave the terrain alone; blocks",
                        "they lay into air, and walls that are taken down again, still appear. Players stay under",
                        "Mine Mine no Mi's own \"Ability Griefing\".")
                .define("npcAbilityGriefing", false);
        b.pop();

        b.push("npcPacing");
        NPC_COOLDOWN_MULTIPLIER = b.comment("What the cooldowns of an NPC's techniques are multiplied by, against a player's: only the techniques",
                        "an NPC uses through its AI (wrapped goals), never a player's nor his summons'. Captains' Rokushiki",
                        "and weapon techniques keep npcRokushikiCooldownMultiplier instead. 1: the same as a player's.")
                .defineInRange("npcCooldownMultiplier", 1.5D, 1.0D, 10.0D);
        NPC_WIND_UP_TICKS = b.comment("How long, in ticks, an NPC visibly prepares a heavy technique (an area, a leap, a dive from above)",
                        "before it strikes: it stops, faces its target, holds its arms out, with sparks and a sound.",
                        "20 ticks = 1 s. 0: no wind-up.")
                .defineInRange("npcWindUpTicks", 10, 0, 100);
        NPC_ABILITY_GAP_TICKS = b.comment("The least time, in ticks, between the starts of two techniques of the same NPC (the base mod",
                        "already waits 20). Passives, haki and guards are not held back. 0: no gap.")
                .defineInRange("npcAbilityGapTicks", 40, 0, 400);
        b.pop();

        b.push("logiaTerrain");
        LOGIA_AWAKENING_TERRAIN = b.comment("What the terrain an awakened Logia lays does. PERMANENT: it stays. TEMPORARY: it goes back after a while.",
                        "OFF: none is laid.")
                .defineEnum("logiaAwakeningTerrain", LogiaTerrain.PERMANENT);
        LOGIA_AWAKENING_TERRAIN_FRUITS = b.comment("Per fruit, over logiaAwakeningTerrain: one line per fruit, \"<fruit id>=<PERMANENT|TEMPORARY|OFF>\".")
                .defineListAllowEmpty(List.of("logiaAwakeningTerrainFruits"), List::of, o -> o instanceof String);
        b.pop();

        b.push("smiles");
        SMILE_SUCCESS_CHANCE_TIER_1 = b.comment("The chance, 0.0 to 100.0 %, that a SMILE of a tier 1 Zoan (wooden box) is made a success: whoever",
                        "eats it gets an identical copy of that Zoan (in another colour), outside the One Fruit per World rule.",
                        "Otherwise a failure: its eater is locked for good in one of the odd forms that Zoan declared, or gets",
                        "no power at all if it declared none. Drawn once, when the SMILE is made: changing it never changes a",
                        "SMILE already made.")
                .defineInRange("smileSuccessChanceTier1", 50.0D, 0.0D, 100.0D);
        SMILE_SUCCESS_CHANCE_TIER_2 = b.comment("The same for a tier 2 Zoan (iron box).")
                .defineInRange("smileSuccessChanceTier2", 35.0D, 0.0D, 100.0D);
        SMILE_SUCCESS_CHANCE_TIER_3 = b.comment("The same for a tier 3 Zoan (golden box): the rarest, Mythical and most Ancient ones.")
                .defineInRange("smileSuccessChanceTier3", 15.0D, 0.0D, 100.0D);
        b.pop();

        b.push("formTint");
        FORM_TINT_PERMISSION = b.comment("The permission level /akumalib tint asks for, to tint any player's Zoan form or morph, clear it and",
                        "read it (0: everyone, 2: operators, the default; 4: the server owner only).")
                .defineInRange("formTintPermission", 2, 0, 4);
        FORM_TINT_SELF = b.comment("true: a player below that level may still use /akumalib tint on himself only (his own form).")
                .define("formTintSelf", false);
        b.pop();

        b.push("traits");
        TRAITS_KEPT_ON_DEATH = b.comment("Whether a player keeps the traits grafted on him (Lineage Factor) when he dies.")
                .define("traitsKeptOnDeath", true);
        TRAITS_STABLE = b.comment("How many grafted traits a body holds with no backlash. Each one over makes it unstable.")
                .defineInRange("stableTraits", 3, 0, 100);
        TRAITS_UNSTABLE_HEALTH = b.comment("The share of max health each trait over the stable ones takes away (0.1 = 10 %).")
                .defineInRange("unstableHealthLoss", 0.1D, 0.0D, 1.0D);
        TRAITS_UNSTABLE_WEAKENING = b.comment("The share of every trait's numbers each trait over the stable ones takes away (0.15 = 15 %).")
                .defineInRange("unstableWeakening", 0.15D, 0.0D, 1.0D);
        b.pop();

        b.push("bounties");
        BOUNTY_MULTIPLIER_NPC = b.comment("What the bounty of an NPC pirate (a notorious captain) is multiplied by when it is set and each time it",
                        "grows: 0.1 is a tenth (a captain who would reach 300,000,000 reaches about 30,000,000), 1 is Mine Mine",
                        "no Mi's. A wanted poster shows that bounty and a bounty hunter gets exactly what it shows. Bounties",
                        "already saved keep their value. Players' bounties are Mine Mine no Mi's.")
                .defineInRange("bountyMultiplierNpc", 0.1D, 0.0D, 1000.0D);
        b.pop();

        b.push("npcRokushiki");
        NPC_ROKUSHIKI = b.comment("Captains (pirates, Marines, bandit leaders) and notorious NPCs (vice admirals, notorious captains)",
                        "know fewer Rokushiki and use them from time to time: the draw below, Soru no more likely than Shigan,",
                        "and the cooldowns below. Named bosses (Morgan, Kuro, Mr. 1...) are not concerned.",
                        "false: Mine Mine no Mi's own draw (3 techniques, 2 for a bandit leader, Soru first) and cooldowns.")
                .define("npcRokushiki", true);
        NPC_ROKUSHIKI_NONE = b.comment("How many Rokushiki techniques such an NPC knows: the weight of none, one, two and three.",
                        "A notorious NPC knows two at most: its weight of three goes to two.")
                .defineInRange("npcRokushikiNone", 25, 0, 100);
        NPC_ROKUSHIKI_ONE = b.defineInRange("npcRokushikiOne", 55, 0, 100);
        NPC_ROKUSHIKI_TWO = b.defineInRange("npcRokushikiTwo", 15, 0, 100);
        NPC_ROKUSHIKI_THREE = b.defineInRange("npcRokushikiThree", 5, 0, 100);
        NPC_SORU_COOLDOWN = b.comment("The least time, in seconds, between two Soru of such an NPC (a player's Soru has 5 dashes in a row).")
                .defineInRange("npcSoruCooldown", 15.0D, 0.0D, 600.0D);
        NPC_ROKUSHIKI_COOLDOWN_MULTIPLIER = b
                .comment("What such an NPC's Rokushiki cooldowns are multiplied by, against a player's. 1: the same.")
                .defineInRange("npcRokushikiCooldownMultiplier", 2.0D, 1.0D, 10.0D);
        b.pop();

        b.push("awakenedFruits");
        AWAKENED_DAMAGE = b.comment("What the damage of an awakened fruit's own Devil Fruit abilities is multiplied by (hits, projectiles",
                        "and explosions), on top of the size. Never fighting styles, Haki, races, weapons, another fruit's",
                        "abilities nor the awakening abilities themselves. Only while Mine Mine no Mi's \"Enable Awakenings\" is on. 1: off.")
                .defineInRange("awakenedDamage", 1.5D, 1.0D, 10.0D);
        b.pop();

        b.push("sizeSystem");
        SIZE_SYSTEM = b.comment("Whether the abilities of a big body follow its size: a player taller than a man (a giant, an",
                        "enlarging fruit, a big form) reaches further and hits harder. Size = height of the body / 1.8.",
                        "A smaller body never goes under the normal figures. Creatures follow only when listed in the",
                        "entity type tag akumalib:size_followers; abilities listed in data/<namespace>/tags/abilities/",
                        "size_exempt.json (akumalib:size_exempt) never follow. false: every family below is off.")
                .define("enabled", true);
        SIZE_REACH = b.comment("Whether the range of areas and the distance and width of lines follow the size.")
                .define("reach", true);
        SIZE_REACH_EXPONENT = b.comment("Reach = size to this power. 0.5: a square root, a body x4 reaches x2.")
                .defineInRange("reachExponent", 0.5D, 0.0D, 1.0D);
        SIZE_REACH_CEILING = b.comment("The most the reach is multiplied by.")
                .defineInRange("reachCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_DAMAGE = b.comment("Whether the damage of abilities (areas, lines, projectiles) follows the size.")
                .define("damage", true);
        SIZE_DAMAGE_EXPONENT = b.comment("Damage = size to this power. 0.5: a square root, a body x4 (a giant) hits x2.")
                .defineInRange("damageExponent", 0.5D, 0.0D, 1.0D);
        SIZE_DAMAGE_CEILING = b.comment("The most the damage is multiplied by (3: reached at size 9).")
                .defineInRange("damageCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_STEP_HEIGHT = b.comment("Whether a body taller than a man steps over a quarter of its height (a 12-block giant: 3 blocks).",
                        "Never under what the body steps already. Walking speed and jump are not touched.")
                .define("stepHeight", true);
        SIZE_MELEE = b.comment("Whether a big body's blows follow its size: the reach to hit and to break or place blocks, and",
                        "the damage of its blows, weapons included, and a slower swing. Added to what a form declares. A smaller body never",
                        "hits shorter or weaker than a man. Hybrids do not count, as for abilities.")
                .define("melee", true);
        SIZE_MELEE_REACH_EXPONENT = b.comment("A big body reaches its own feet plus an arm: the arm is the base reach x size to this power. 0.661:",
                        "x2.5 at SIZE 4, the giant (maintainer, 2026-10-27). 0.5: a square root. 1: the arm in proportion.",
                        "The reach of the melee skills of akumalib:size_melee follows the same curve. It replaces",
                        "meleeArmExponent (0.5), so a world's old value is not kept.")
                .defineInRange("meleeArmPower", 0.661D, 0.0D, 1.0D);
        SIZE_MELEE_REACH_CEILING = b.comment("The most the arm of the melee and block reach is multiplied by.")
                .defineInRange("meleeArmCeiling", 10.0D, 1.0D, 50.0D);
        SIZE_MELEE_DAMAGE_EXPONENT = b.comment("Melee damage = size to this power. 0.5: a square root, as the damage of abilities (a giant x4 hits x2).")
                .defineInRange("meleeDamageExponent", 0.5D, 0.0D, 1.0D);
        SIZE_MELEE_DAMAGE_CEILING = b.comment("The most the melee damage is multiplied by.")
                .defineInRange("meleeDamageCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_ATTACK_SPEED_EXPONENT = b.comment("Melee attack speed = divided by size to this power, the counterweight of the melee damage. 0.5: a",
                        "square root, a giant x4 swings twice as slowly. 0: as a man.")
                .defineInRange("meleeAttackSpeedExponent", 0.5D, 0.0D, 1.0D);
        SIZE_ATTACK_SPEED_CEILING = b.comment("The most the melee attack speed is divided by.")
                .defineInRange("meleeAttackSpeedCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_HEARING = b.comment("Whether a body taller than a man hears as big as it is: from the middle of its body, and at full",
                        "volume up to its melee reach plus hearingMargin, then fading over the usual distance. A man hears as before.")
                .define("hearing", true);
        SIZE_EXPLOSION = b.comment("Whether the explosions of a big body's abilities follow its size: the area touched, the blocks broken",
                        "and the damage. The griefing setting and protected areas still apply.")
                .define("explosion", true);
        SIZE_EXPLOSION_EXPONENT = b.comment("Explosion radius = size to this power. 0.333: a cube root, softer than the reach (a body x8 blows x2).")
                .defineInRange("explosionExponent", 0.333D, 0.0D, 1.0D);
        SIZE_EXPLOSION_CEILING = b.comment("The most an explosion's radius is multiplied by.")
                .defineInRange("explosionCeiling", 2.0D, 1.0D, 16.0D);
        SIZE_EXPLOSION_DAMAGE_EXPONENT = b.comment("Explosion damage = size to this power. 0.5: a square root, as the damage of abilities (a giant x4 hurts x2).")
                .defineInRange("explosionDamageExponent", 0.5D, 0.0D, 1.0D);
        SIZE_EXPLOSION_DAMAGE_CEILING = b.comment("The most an explosion's damage is multiplied by.")
                .defineInRange("explosionDamageCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_HEARING_MARGIN = b.comment("Blocks added to the melee reach before sounds start to fade, for a big body (a 12-block giant: 12.9 + 4).")
                .defineInRange("hearingMargin", 4.0D, 0.0D, 64.0D);
        SIZE_VISUALS = b.comment("Whether the particles and sounds of a big body's abilities follow its size: particle effects grown by",
                        "the reach factor (spread, speed, particle size), sounds heard further by the same factor and lower",
                        "(pitch divided by the cube root of the size, never under 0.5). A man's look and sound as before.")
                .define("visuals", true);
        SIZE_BODY = b.comment("Whether a body grown by its SIZE (a race, an effect) walks slower, jumps higher, falls further without",
                        "harm, has more health, heals more from a full stomach and is harder to push. SIZE only: a form's height",
                        "does not count, forms declare their own. Health keeps its share when the size changes. A man, or a",
                        "smaller body, as before.")
                .define("body", true);
        SIZE_WALK_EXPONENT = b.comment("Walking, running and in-air speed (a jump's steering, a flight's) divided by size to this power: a big",
                        "body is slower than a man. 0.0833: a twelfth root, a body x4 walks / 1.12. Under 1, the creator's slider:",
                        "a little faster. Abilities' moves and swimming keep theirs.")
                .defineInRange("walkSlowExponent", 1D / 12D, 0.0D, 1.0D);
        SIZE_WALK_CEILING = b.comment("The most the walking speed is divided by.")
                .defineInRange("walkSlowCeiling", 1.25D, 1.0D, 16.0D);
        SIZE_JUMP_EXPONENT = b.comment("Jump height = a man's 1.25 blocks x size to this power. 1: in proportion, a body x4 jumps 5 blocks.")
                .defineInRange("jumpExponent", 1.0D, 0.0D, 1.0D);
        SIZE_JUMP_CEILING = b.comment("The most the jump height is multiplied by (8: 10 blocks).")
                .defineInRange("jumpCeiling", 8.0D, 1.0D, 50.0D);
        SIZE_FALL_EXPONENT = b.comment("Height fallen without harm = a man's 3 blocks x size to this power. 1: in proportion.")
                .defineInRange("fallExponent", 1.0D, 0.0D, 1.0D);
        SIZE_FALL_CEILING = b.comment("The most the height fallen without harm is multiplied by (10: 30 blocks).")
                .defineInRange("fallCeiling", 10.0D, 1.0D, 50.0D);
        SIZE_HEALTH_EXPONENT = b.comment("Max health = size to this power, Doriki and forms included. 0.5: a square root, a body x4 has x2.")
                .defineInRange("healthExponent", 0.5D, 0.0D, 1.0D);
        SIZE_HEALTH_CEILING = b.comment("The most the max health is multiplied by.")
                .defineInRange("healthCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_REGEN_EXPONENT = b.comment("Each heal of the natural regeneration (a full stomach, saturation) = size to this power, at the same",
                        "rhythm and for the same hunger. 0.5: a square root, as the max health (a giant x4 heals x2). Potions",
                        "and abilities heal as before.")
                .defineInRange("regenExponent", 0.5D, 0.0D, 1.0D);
        SIZE_REGEN_CEILING = b.comment("The most each heal of the natural regeneration is multiplied by.")
                .defineInRange("regenCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_STURDINESS_EXPONENT = b.comment("A push the body takes (the knockback of a blow or a hit, the pushes of akumalib:size_pushes) is",
                        "divided by size to this power. 0.5: a square root, a giant x4 is pushed half as far.")
                .defineInRange("sturdinessExponent", 0.5D, 0.0D, 1.0D);
        SIZE_STURDINESS_CEILING = b.comment("The most a push the body takes is divided by.")
                .defineInRange("sturdinessCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_KNOCKBACK = b.comment("Whether a big body pushes as big as it is: the knockback of its blows and ability hits, and the pushes",
                        "of the abilities listed in akumalib:size_pushes, go further (sideways by the factor, upwards by its",
                        "square root, so the whole flight grows by the factor). A man pushes as before.")
                .define("knockback", true);
        SIZE_KNOCKBACK_EXPONENT = b.comment("Knockback = size to this power. 0.5: a square root, as the reach (a 12-block giant pushes x2.58).")
                .defineInRange("knockbackExponent", 0.5D, 0.0D, 1.0D);
        SIZE_KNOCKBACK_CEILING = b.comment("The most a knockback is multiplied by.")
                .defineInRange("knockbackCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_MOVEMENT = b.comment("Whether a big body's dashes, leaps and charges cover distance by its size: the abilities with a dash",
                        "component, AkumaLib's move abilities and those listed in akumalib:size_moves throw their user further",
                        "(sideways by the factor, upwards by its square root, so a leap's whole arc grows by it). A man moves as before.")
                .define("movement", true);
        SIZE_MOVEMENT_EXPONENT = b.comment("Movement = size to this power. 0.5: a square root, as the reach (a 12-block giant dashes x2.58).")
                .defineInRange("movementExponent", 0.5D, 0.0D, 1.0D);
        SIZE_MOVEMENT_CEILING = b.comment("The most a movement is multiplied by.")
                .defineInRange("movementCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_SPOTTED = b.comment("Whether a body grown by its SIZE (a race, an effect) is spotted from farther: mobs see it and keep",
                        "following it from their follow range x the factor below. A man, or a smaller body, as before.")
                .define("spotted", true);
        SIZE_SPOTTED_EXPONENT = b.comment("Distance a body is spotted and followed from = the mob's follow range x size to this power. 0.5: a",
                        "square root, a giant x4 is spotted twice as far.")
                .defineInRange("spottedExponent", 0.5D, 0.0D, 1.0D);
        SIZE_SPOTTED_CEILING = b.comment("The most that distance is multiplied by.")
                .defineInRange("spottedCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_COOLDOWN_EXPONENT = b.comment("An ability's cooldown = size to this power, players and NPCs. 0.2165: a body x4 (a giant) waits x1.35,",
                        "x2 waits x1.16. 0: as a man. An exempt ability (akumalib:size_exempt) waits as a man's.")
                .defineInRange("cooldownExponent", 0.2165D, 0.0D, 1.0D);
        SIZE_COOLDOWN_CEILING = b.comment("The most a cooldown is multiplied by.")
                .defineInRange("cooldownCeiling", 1.5D, 1.0D, 16.0D);
        SIZE_FALL_DAMAGE_EXPONENT = b.comment("Past the safe height (a man's 3 blocks x SIZE), each block fallen hurts x size to this power. 0.5: a",
                        "square root, a giant x4 takes x2 a block. SIZE only, body switch.")
                .defineInRange("fallDamageExponent", 0.5D, 0.0D, 1.0D);
        SIZE_FALL_DAMAGE_CEILING = b.comment("The most each block fallen is multiplied by.")
                .defineInRange("fallDamageCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_SPRINT_EXPONENT = b.comment("The hunger a sprint costs (running, a sprinting jump) = x size to this power. 0.5: a giant x4 tires",
                        "x2. Walking, resting and healing cost as before. SIZE only, body switch.")
                .defineInRange("sprintExponent", 0.5D, 0.0D, 1.0D);
        SIZE_SPRINT_CEILING = b.comment("The most a sprint's hunger is multiplied by.")
                .defineInRange("sprintCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_SINK_EXPONENT = b.comment("How fast the body sinks in water while it does not swim up (no jump key) = x size to this power: the",
                        "water's pull on it, so its sinking speed. 0.5: a square root, a giant x4 sinks x2. Swimming up, rising",
                        "and a fruit user's own pull as before. SIZE only, body switch.")
                .defineInRange("sinkExponent", 0.5D, 0.0D, 1.0D);
        SIZE_SINK_CEILING = b.comment("The most the sinking speed is multiplied by.")
                .defineInRange("sinkCeiling", 3.0D, 1.0D, 16.0D);
        SIZE_LIFT_RATIO = b.comment("A grab does not take a body more than this many times bigger than its user (size against size):",
                        "a man cannot lift a giant x4, a giant lifts a man. 0: no limit.")
                .defineInRange("liftRatio", 2.0D, 0.0D, 50.0D);
        SIZE_CURVE_START = b.comment("The curve of the size (maintainer, 2026-10-28). A body's base (its race x the slider, its own size) is never",
                        "braked; what forms and effects add is free while the total stays under this, then past max(base, this) it",
                        "grows as softness x ln(1 + excess / softness): a man in a form +3.44 is 4.40, a body of 6.67 in it 8.67.",
                        "Box, drawing, body and abilities alike.")
                .defineInRange("sizeCurveStart", 4.0D, 1.0D, 50.0D);
        SIZE_CURVE_SOFTNESS = b.comment("k of the curve: 2 makes 16 past the start +4.39. 0: no curve.")
                .defineInRange("sizeCurveSoftness", 2.0D, 0.0D, 50.0D);
        SIZE_LIMIT = b.comment("The most any body's size ever reaches, a guard against piled-up sizes (16: 28.8 blocks high). 0: none.")
                .defineInRange("sizeLimit", 16.0D, 0.0D, 50.0D);
        SIZE_MOUNT_MAX = b.comment("A body whose SIZE is over this cannot ride a vanilla mount or vehicle (horse, boat, minecart...) and",
                        "gets off one it rides. Mods' own mounts are not touched. 0: no limit.")
                .defineInRange("mountMaxSize", 2.0D, 0.0D, 50.0D);
        SIZE_SLIDER = b.comment("Whether the character creator shows its size slider and the players' bodies take the share it gives.",
                        "false: no slider in the book, every player at his race's size; each player's setting is kept, not",
                        "erased, and comes back when this is true again. Applied at a config reload or a restart, to the",
                        "players online too.")
                .define("sizeSlider", true);
        SIZE_RACE_BASES = b.comment("Whether a race's declared base size counts (AkumaRaces.setSize: a fishman 1.25, a giant 4).",
                        "false: every race has a man's size (1), giants too; the slider, if on, works on 1. Applied at a",
                        "config reload or a restart, to the players online too.")
                .define("raceBaseSizes", true);
        SIZE_SLIDER_UNDER_ONE = b.comment("Whether a body the slider made smaller than a man follows the curves below 1 (less health,",
                        "reach...). false: such a body is only smaller, with a man's figures.")
                .define("sizeSliderUnderOne", true);
        SIZE_IN_PVP = b.comment("Whether the damage and the knockback between two players follow the size. false: a player hits",
                        "and pushes another as a man would; the body, the reach and the rest still follow. Mobs and NPCs: no change.")
                .define("sizeInPvp", true);
        SIZE_BODY_REACH_MENUS = b.comment("Whether a chest's menu (and every block that holds things) and a wandering trader's trade stay open",
                        "as far as a big body reaches. false: a man's 8 and 4 blocks, giants too.")
                .define("bodyReachMenus", true);
        b.pop();

        b.push("baseModFixes");
        FIX_STRUCTURE_SPAWNER_PLACEMENT = b.comment("Mine Mine no Mi's structure spawners (camps, bases, trainers' houses) move each mob up to two blocks",
                        "aside without looking, so mobs often appear inside walls. true: AkumaLib places each mob where its",
                        "whole body fits, on solid ground, near the spawner. false: the base mod's own placement.")
                .define("fixStructureSpawnerPlacement", true);
        FIX_CAPABILITY_LOOKUPS = b.comment("Every time anything reads Mine Mine no Mi's data on an entity (stats, fruit, haki, abilities...), each of",
                        "its 15 data holders builds a new object, whether it is the one asked for or not: tens of them per mob and",
                        "per tick. true: each holder builds its answer once and hands the same one back. false: the base mod's own",
                        "behaviour. Nothing changes in game either way; this only saves memory churn.")
                .define("fixCapabilityLookups", true);
        FIX_INVENTORY_SCAN = b.comment("Every tick, for every living entity, Mine Mine no Mi copies the whole inventory into a new list and",
                        "looks in it for items conjured by an ability that has ended. Nothing in the base mod marks an item",
                        "that way, so the search never finds anything. true: AkumaLib first checks, without copying, whether",
                        "any item carries the mark, and only then lets the base mod's search run. false: the base mod's own",
                        "behaviour.")
                .define("fixInventoryScan", true);
        FIX_PARTICLE_PACKETS = b.comment("Mine Mine no Mi sends each of its plain particles to every player of the dimension, however far: its",
                        "distance test compares each player with themselves. true: a particle goes to the players within 512",
                        "blocks of it, which is the distance the base mod wrote. false: the base mod's own behaviour.")
                .define("fixParticlePackets", true);
        FIX_WORLDGEN_MOBS = b.comment("Minecraft creates the animals of a new chunk on a world generation thread. Mine Mine no Mi's Humandrill",
                        "reads a chunk while it is created there, which can freeze world creation at 'Preparing spawn area' for",
                        "good on some seeds; its gorillas use the world's own random generator from that thread. true: both are",
                        "created without reaching into the world. false: the base mod's own behaviour.")
                .define("fixWorldgenMobs", true);
        FIX_MOTION_PACKETS = b.comment("Mine Mine no Mi lifts Minecraft's limit on the speed a server sends to its clients, but the packet still",
                        "holds it in 16 bits: above 4.096 blocks a tick the number wraps round, and the other players see a launch",
                        "go the opposite way (multiplayer only). true: such a speed is sent as the largest the packet can hold,",
                        "in the right direction. false: the base mod's own behaviour.")
                .define("fixMotionPackets", true);
        FIX_CRASH_GUARDS = b.comment("Guards eight places where Mine Mine no Mi can crash the game, kick a player or freeze the server: a list",
                        "changed while it is read (the 'In Event' effect, a lookout animal's memory), a combat bar slot past the",
                        "last one, an owner-bound item with no owner, a weighted pick that loops for ever, a packet meant for",
                        "the server sent to a client at respawn, a new world's server config write refused by Windows, and a",
                        "Yami Yami no Mi stock of absorbed blocks too big for the login packet ('Invalid player data'), capped",
                        "at 30 000 blocks.",
                        "true: each is handled without the fault. false: the base mod's own behaviour.")
                .define("fixCrashGuards", true);
        FIX_SAVE_LOAD = b.comment("Mine Mine no Mi saves several things one way and reads them back another: loyalty is rounded down",
                        "at every login, the list of active transformations keeps only the first, training points of an old",
                        "save are reset, a cooldown bar restarts full after a sync, the blocks absorbed by the Yami Yami no Mi",
                        "are shuffled between kinds, and its NPCs are healed to full and stop despawning at every reload.",
                        "true: each is read back as it was saved. false: the base mod's own behaviour.")
                .define("fixSaveLoad", true);
        FIX_ABILITY_EVENTS = b.comment("Mine Mine no Mi sets up every part of an ability again each time parts are added to it, two or three",
                        "times per ability. With 'Anime Scream' on, many techniques are shouted twice in chat; the stack counter",
                        "is counted twice; and on screen the ready and cooldown flashes of the combat bar are drawn two or three",
                        "times a frame. true: each part is set up once. false: the base mod's own behaviour.")
                .define("fixAbilityEvents", true);
        FIX_ABILITIES_ACROSS_DEATH = b.comment("Mine Mine no Mi ends none of a player's running techniques when they die, or when they leave the End.",
                        "The technique is saved as 'running' and comes back that way on the new body, without ever having been",
                        "started there: its bonuses are missing, it keeps draining, and some techniques stay stuck until the",
                        "player logs out. true: every running technique is ended first, as the base mod does at logout.",
                        "false: the base mod's own behaviour (addon techniques that asked to be stopped at death still are).")
                .define("fixAbilitiesAcrossDeath", true);
        FIX_COMBAT_CHECKS = b.comment("Three tests of Mine Mine no Mi's combat code look in the wrong place or the wrong way round: an",
                        "explosion set off at a distance looks for victims around its caster, so it hurts nobody (Gastanet,",
                        "Death Wink); the fire ring of Dai Enkai spares enemies and hits allies; and an NPC that blows blocks up",
                        "with its own body as the source vanishes once it has broken enough of them; and its projectiles go",
                        "through a creature made of several parts (the Ender Dragon, a big boss) without hurting it. true: each",
                        "is put right.", "false: the base mod's own behaviour.")
                .define("fixCombatChecks", true);
        FIX_LOST_ITEMS = b.comment("Four things of Mine Mine no Mi destroy what they should not: the MH5 gas cloud kills everything within",
                        "100 blocks whenever it leaves the world, even when its chunk merely unloads; a Straw Doll lying below",
                        "Y = -1 takes its owner's totems away on every tick; a Sake Cup used from the off hand wipes the",
                        "enchantments and name of the item in the main hand; and a dropped Devil Fruit vanishes near a hopper or a",
                        "fox even when 'One Fruit per World' is off. true: each is put right. false: the base mod's own",
                        "behaviour.")
                .define("fixLostItems", true);
        FIX_PART_LOOKUPS = b.comment("Every time the game measures the distance to a living entity - several times per mob and per tick, for",
                        "targeting, looking and despawning - Mine Mine no Mi searches that entity's abilities two or three times",
                        "for a transformation made of several parts. true: the answer is kept for the tick. false: the base",
                        "mod's own behaviour. Nothing changes in game either way.")
                .define("fixPartLookups", true);
        FIX_ABILITY_DATA_READS = b.comment("To answer the simplest question about an entity's abilities - is this one unlocked, is that one",
                        "equipped, which ones are there - Mine Mine no Mi copies the whole list first, and it asks on every tick",
                        "for every living entity, animals and monsters with no ability included. true: the lists are read in",
                        "place. false: the base mod's own behaviour. Nothing changes in game either way.")
                .define("fixAbilityDataReads", true);
        FIX_WEAKNESS_RESYNC = b.comment("While a Devil Fruit user stands in water or near kairoseki, Mine Mine no Mi applies the weakness effect",
                        "again and disables every ability again on every tick, and sends both to the player and to everyone who",
                        "sees them: 40 packets a second per player. true: each is renewed when half its time is left, which is",
                        "about 3 packets a second. false: the base mod's own behaviour. The weakness never lapses either way.")
                .define("fixWeaknessResync", true);
        FIX_ABILITY_WORLD_WORK = b.comment("Some Mine Mine no Mi abilities aim with a ray 1024 blocks long, which loads or generates every chunk",
                        "it crosses, and queue their blocks in a list that is moved whole for each block placed.",
                        "true: the ray stops where the loaded world stops, the queue is emptied without moving it, and",
                        "a world with no protected area is not searched for one. false: the base mod's own behaviour.",
                        "Abilities hit and build the same either way.")
                .define("fixAbilityWorldWork", true);
        FIX_NPC_BOOKKEEPING = b.comment("Mine Mine no Mi keeps every pirate NPC that ever spawned in a list it walks whenever two pirates meet,",
                        "and its sea animals search for coated boats on every try and read about 30 000 blocks a second each",
                        "looking for kairoseki. true: a dead pirate leaves the list, the boat search runs once a second as",
                        "written, and the block search is skipped where no such block can be. false: the base mod's own",
                        "behaviour. NPCs behave the same either way.")
                .define("fixNpcBookkeeping", true);
        FIX_PACKET_CHECKS = b.comment("Several things a Mine Mine no Mi screen refuses - selling to a trader that takes no more, buying",
                        "with a full inventory, healing in the wrong place, starting a challenge in combat - are refused",
                        "by the screen only. true: the server checks them too. false: the base mod's own behaviour.",
                        "Nothing changes for a player who uses the screens.")
                .define("fixPacketChecks", true);
        FIX_PROTECTION_RULES = b.comment("An explosion that goes off beside a Mine Mine no Mi protected area destroys inside it, and the",
                        "extended One Fruit rule reads half a million blocks each time a player closes a container, then",
                        "empties containers without saving them, but lets a fruit be hung in an item frame; its captains and",
                        "notorious NPCs draw fruits already taken. true: each block of an explosion is asked for its own area,",
                        "the containers are read from the chunks and saved, no fruit stays in a frame under that rule, an",
                        "NPC draws only a fruit nobody has. false: the base mod's own behaviour.")
                .define("fixProtectionRules", true);
        FIX_CHALLENGE_WORLDS = b.comment("A Mine Mine no Mi challenge keeps 99 chunks of its arena loaded for good once it has ended, in every",
                        "player's challenge dimension, and in single player a second world opened in the same session",
                        "uses the challenge data of the first. true: the chunks are released, and each world uses its own",
                        "data. false: the base mod's own behaviour.")
                .define("fixChallengeWorlds", true);
        FIX_HIT_SCAN = b.comment("Guns and the instant techniques of Mine Mine no Mi shoot through walls, and of two targets in line",
                        "can hit the farther one. true: the shot stops at the first block and hits the nearest target.",
                        "false: the base mod's own behaviour.")
                .define("fixHitScan", true);
        FIX_MODE_KEY = b.comment("In Mine Mine no Mi, the key that changes a technique's mode first asks whether the technique can be",
                        "used, and for a transformation that question ends the transformation that is running, even another",
                        "one. It also refuses while the technique is on cooldown, disabled, or cannot be used where the",
                        "player stands. true: the mode is a choice for later, changed whatever the technique's state, and",
                        "nothing is stopped. false: the base mod's own behaviour.")
                .define("fixModeKey", true);
        FIX_IMBUING_DURABILITY = b.comment("While imbuing Haki is on, Mine Mine no Mi stops every item of the user from wearing out: the weapon,",
                        "but also armour, shield, elytra and tools. true: only the item held, in either hand, is spared.",
                        "false: the base mod's own behaviour, nothing wears out.")
                .define("fixImbuingDurability", true);
        FIX_ABILITY_SPIKES = b.comment("Three things Mine Mine no Mi does in a single tick, freezing the server meanwhile: Raigo's crater",
                        "(up to 735 000 blocks), Liberation's volley (up to 1024 projectiles), and the block queue of Ice Age",
                        "and others, which takes the whole tick. true: the crater is dug and the volley falls over a few",
                        "ticks, and the queue takes 15 ms per tick. false: the base mod's own behaviour.")
                .define("fixAbilitySpikes", true);
        FIX_LOGIA_ABSOLUTE_DAMAGE = b.comment("A Mine Mine no Mi Logia body lets the void and the /kill command through no more than a sword:",
                        "a Logia who falls out of the world falls for ever, and an operator cannot kill one.",
                        "true: the damage Minecraft marks as passing every invulnerability (the void, /kill) is taken.",
                        "false: the base mod's own behaviour.")
                .define("fixLogiaAbsoluteDamage", true);
        FIX_REFUSED_PRESS = b.comment("In Mine Mine no Mi, pressing a lasting technique first stops the other lasting techniques of the",
                        "player, and only then asks the technique whether it may start: a press that is refused (nothing in",
                        "reach, nothing to give back, no ammunition) still ends the technique that was running, and starts",
                        "its cooldown. true: the technique is asked first, and a refused press stops nothing.",
                        "false: the base mod's own behaviour.")
                .define("fixRefusedPress", true);
        FIX_CHEST_THEFT = b.comment("In a marine or a revolutionary building, Mine Mine no Mi takes every chest window a player opens for",
                        "a theft from the building: his own ender chest, or a store of his own that a mod shows in a chest",
                        "window, cost a marine loyalty or set the guards on anyone else. true: only a chest that stands in",
                        "the world (a block, a chest boat or minecart) counts. false: the base mod's own behaviour.")
                .define("fixChestTheft", true);
        FIX_RIDER_LEAVING = b.comment("Mine Mine no Mi lets a player ride a player whose form carries. When the rider leaves the game,",
                        "Minecraft removes his mount with him, as it does a horse: the carrying player is taken out of the",
                        "world while still connected, until he logs in again. true: the rider is taken off first.",
                        "false: the base mod's own behaviour.")
                .define("fixRiderLeaving", true);
        FIX_BLOCK_TRAVEL = b.comment("A Logia travels through the blocks of its element (sand, ice, snow...). In Mine Mine no Mi the",
                        "travel goes on while its user's abilities are disabled (seastone, a net, handcuffs, water), in a",
                        "protected area that refuses it, and its flight stays when the power is taken away inside a block.",
                        "true: the blocks close, the flight ends, and he smothers in a block like anybody.",
                        "false: the base mod's own behaviour.")
                .define("fixBlockTravel", true);
        FIX_DOUBLE_THROW = b.comment("A technique that hurts a player and then throws him sends that player his throw twice in the",
                        "same tick. Now and then his game applies both, and he flies nearly twice as far and higher.",
                        "true: the throw is sent once. false: the base mod's own behaviour.")
                .define("fixDoubleThrow", true);
        FIX_MORPH_POSE_SIZE = b.comment("When the game asks how big a transformed body would be in another pose, Mine Mine no Mi answers",
                        "with the size of the pose it is in now. A form that is smaller crouched than standing (most Zoan",
                        "forms) therefore stands up under a ceiling too low for it, takes suffocation damage there, and",
                        "can no longer crouch until the form is dropped. true: the size of the pose asked about, as the",
                        "game expects. false: the base mod's own behaviour.")
                .define("fixMorphPoseSize", true);
        FIX_FLIGHT_SPEED_PACKET = b.comment("While a Devil Fruit flight is on, Mine Mine no Mi tells the game the player's flying speed is 0.",
                        "A player who goes into creative mode during that flight keeps that 0 for good: creative flight",
                        "switches on and never climbs. true: his game is always sent his real flying speed. false: the base",
                        "mod's own behaviour.")
                .define("fixFlightSpeedPacket", true);
        FIX_LATE_SERVER_TECHNIQUES = b.comment("On a late server, Mine Mine no Mi moves a lasting technique and a charge by the real time each tick took,",
                        "and runs the technique's work again in the same tick to make up: its blows come closer than the",
                        "10 ticks a target is invulnerable after a hit, and some of them are lost (#1064). true: a technique and",
                        "a charge move one game tick a tick, as the world around them does; a cooldown keeps the real time.",
                        "false: the base mod's own behaviour.")
                .define("fixLateServerTechniques", true);
        FIX_CLIMA_TACT_TAG = b.comment("Mine Mine no Mi's Art of Weather techniques (Weather Ball, Weather Egg, Gust Sword and the tempos)",
                        "accept only its own three Clima-Tacts, although its item tag mineminenomi:clima_tacts already gives",
                        "the weather-ball charges to any weapon in it. true: any item in that tag can use the techniques",
                        "(a data pack adds a weapon to the tag). false: the base mod's own behaviour.")
                .define("fixClimaTactTag", true);
        FIX_EFFECT_KINDS = b.comment("Mine Mine no Mi 1.21.1 asks what kind an effect is in a way that is never true, so the rules that",
                        "hang on it stopped: Vanish and the Suke and Doa invisibility hide nothing, handcuffs and nets neither",
                        "hold nor wear down, a key opens nothing, a cola quenches no thirst, riders share no effect, bound NPCs still use abilities...",
                        "true: the effect is read as Mine Mine no Mi 1.20.1 read it. false: the base mod's own behaviour.")
                .define("fixEffectKinds", true);
        FIX_TECHNIQUE_PHYSICS = b.comment("Mine Mine no Mi 1.21.1 runs its techniques before the player's own tick, which then makes the player",
                        "collide again: Free Swimming, a body out of itself and the techniques that pass through blocks stop at",
                        "every wall. true: that reset is done before the techniques, as in Mine Mine no Mi 1.20.1, so they pass",
                        "through. false: the base mod's own behaviour.")
                .define("fixTechniquePhysics", true);
        ABILITY_BLOCK_EVENTS = b.comment("Mine Mine no Mi's abilities change blocks without telling the other mods, so a mod that protects",
                        "claimed land (FTB Chunks and the like) cannot stop them. true: a block changed by an ability in a",
                        "player's or a mob's name posts the usual Forge block event, and is left alone when a mod cancels",
                        "it. Other mods count those events too (statistics, quests), and each block costs one.",
                        "false, the default: the base mod's own behaviour.")
                .define("abilityBlockEvents", false);
        b.pop();

        b.push("morphTransitions");
        MORPH_TRANSITIONS = b.comment("true: taking or leaving a form (Zoan or other, of any mod) is a short transformation: the box, the eyes",
                        "and the model go from the old size to the new one, with particles, and the body can neither use an",
                        "ability nor strike meanwhile (it can still move). Durations by form in the data pack",
                        "data/<namespace>/akumalib/morph_transitions. false: forms change in one tick, as in the base mod.")
                .define("morphTransitions", true);
        b.pop();

        SPEC = b.build();
    }
}
