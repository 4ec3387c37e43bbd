/*
 * Declares the config entries for NPCs and mobs that carry Devil Fruits or SMILEs: spawn chances,
 * a visible aura, reward multipliers for killing them, and whether their abilities may change
 * terrain. The constructor defines them all, in this order, inside one npcFruitUsers group, and
 * other code reads the final fields once the spec is loaded. Every chance is a percentage from 0
 * to 100, not a fraction from 0 to 1.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class NpcFruitUsersSection {

    final ModConfigSpec.DoubleValue TROOP_FRUIT_GRUNT_CHANCE;

    final ModConfigSpec.DoubleValue TROOP_FRUIT_BRUTE_SNIPER_CHANCE;

    final ModConfigSpec.DoubleValue MOB_FRUIT_CHANCE;

    final ModConfigSpec.DoubleValue NPC_SMILE_CHANCE;

    final ModConfigSpec.BooleanValue NPC_FRUIT_AURA;

    final ModConfigSpec.DoubleValue NPC_FRUIT_DORIKI_TIER_1;

    final ModConfigSpec.DoubleValue NPC_FRUIT_DORIKI_TIER_2;

    final ModConfigSpec.DoubleValue NPC_FRUIT_DORIKI_TIER_3;

    final ModConfigSpec.DoubleValue NPC_FRUIT_BELLY_TIER_1;

    final ModConfigSpec.DoubleValue NPC_FRUIT_BELLY_TIER_2;

    final ModConfigSpec.DoubleValue NPC_FRUIT_BELLY_TIER_3;

    final ModConfigSpec.DoubleValue NPC_FRUIT_BOUNTY_TIER_1;

    final ModConfigSpec.DoubleValue NPC_FRUIT_BOUNTY_TIER_2;

    final ModConfigSpec.DoubleValue NPC_FRUIT_BOUNTY_TIER_3;

    final ModConfigSpec.BooleanValue NPC_ABILITY_GRIEFING;

    /**
     * Every field is assigned exactly once here, and the keys appear in the written file in this
     * order.
     */
    NpcFruitUsersSection(ModConfigSpec.Builder b) {

        b.push("npcFruitUsers");

        // Decimals matter because the value is a percentage: at 0.5, about one grunt in 200 gets a
        // fruit.
        TROOP_FRUIT_GRUNT_CHANCE = b
                .comment(
                        "The chance, 0.0 to 100.0 %, that a grunt (pirates, Marines, bandits) spawns with a tier 1 Devil",
                        "Fruit (wooden box), whatever fruitBoxMode says, and uses its techniques. Decimals allowed: grunts",
                        "spawn about 20 times as often as captains, so 0.5 already gives some fruit users. 0: off.",
                        "Captains and notorious NPCs keep Mine Mine no Mi's own setting, \"Open World Fruit Users Chance\".",
                        "No fruit is dropped on death."
                )
                .defineInRange("troopFruitGruntChance", 0.0, 0.0, 100.0);

        // At the suggested 2.0, about one brute or sniper in 50 gets a fruit.
        TROOP_FRUIT_BRUTE_SNIPER_CHANCE = b
                .comment(
                        "The same for brutes and snipers, with a tier 1 or 2 fruit (wooden or iron box). They spawn",
                        "about 4 times as often as captains: 2.0 is a fair start. 0: off."
                )
                .defineInRange("troopFruitBruteSniperChance", 0.0, 0.0, 100.0);

        // This is the only chance with a non-zero default: 0.01 %, one mob in 10,000, so
        // fruit-using mobs appear even on a fresh server.
        MOB_FRUIT_CHANCE = b
                .comment(
                        "The chance, 0.0 to 100.0 %, that any other mob (zombie, creeper, spider, cow, pig...) spawning",
                        "naturally has eaten a tier 1 Devil Fruit and uses its techniques. A peaceful mob stays calm and",
                        "turns on whoever hits it. Never: bosses, water mobs, Mine Mine no Mi's NPCs, mobs from spawners,",
                        "spawn eggs, /summon or breeding. Mobs spawn by the thousands: 0.01 is about one in 10,000. 0: off.",
                        "No fruit is dropped on death."
                )
                .defineInRange("mobFruitChance", 0.01, 0.0, 100.0);

        // At the suggested 3.0, about three eligible pirates in 100 spawn as failed SMILE users.
        NPC_SMILE_CHANCE = b
                .comment(
                        "The chance, 0.0 to 100.0 %, that a pirate (captain, notorious, grunt, brute or sniper) with no Devil",
                        "Fruit spawns as a failed SMILE user: locked in the odd form of a Zoan, it fights with that form's",
                        "techniques. Any Zoan with a failure form, then one of its forms. Pirates only: Marines and bandits",
                        "never. Grunts spawn about 20 times as often as captains: 3.0 already gives a few. 0: off.",
                        "No SMILE is dropped on death."
                )
                .defineInRange("npcSmileChance", 0.0, 0.0, 100.0);

        // Defaults to true, unlike the griefing switch below.
        NPC_FRUIT_AURA = b
                .comment(
                        "Whether an NPC or a mob that has eaten a Devil Fruit (or a SMILE) shows it before the fight: a few faint",
                        "particles around it, coloured by the fruit's type (Logia, Paramecia, Zoan), never which fruit.",
                        "Players never show it. false: no aura."
                )
                .define("npcFruitAura", true);

        // The tier 1 to 3 multipliers for Doriki, belly and bounty default to 2, 3 and 4, so
        // rewards grow with the fruit's tier. The range allows 0, which makes the multiplied
        // reward 0. Worked example from the key's comment: a victim with 1,000 Doriki gives 1 %,
        // which is 10 Doriki; times 2 for tier 1, that is 20.
        NPC_FRUIT_DORIKI_TIER_1 = b
                .comment(
                        "Killing an NPC or a mob that has eaten a Devil Fruit: what the Doriki Mine Mine no Mi gives for the kill",
                        "is multiplied by, for a tier 1 fruit (wooden box). Mine Mine no Mi gives 1 % of the victim's Doriki,",
                        "only 0.01 % to a killer who already has more. 1: the same as any NPC. The fruit is never dropped."
                )
                .defineInRange("npcFruitDorikiTier1", 2.0, 0.0, 100.0);

        NPC_FRUIT_DORIKI_TIER_2 = b
                .comment("The same for a tier 2 fruit (iron box).")
                .defineInRange("npcFruitDorikiTier2", 3.0, 0.0, 100.0);

        NPC_FRUIT_DORIKI_TIER_3 = b
                .comment("The same for a tier 3 fruit (golden box).")
                .defineInRange("npcFruitDorikiTier3", 4.0, 0.0, 100.0);

        NPC_FRUIT_BELLY_TIER_1 = b
                .comment("The same for the belly Mine Mine no Mi gives for the kill (the victim's belly), tier 1 fruit.")
                .defineInRange("npcFruitBellyTier1", 2.0, 0.0, 100.0);

        NPC_FRUIT_BELLY_TIER_2 = b
                .comment("The same for the belly, tier 2 fruit.")
                .defineInRange("npcFruitBellyTier2", 3.0, 0.0, 100.0);

        NPC_FRUIT_BELLY_TIER_3 = b
                .comment("The same for the belly, tier 3 fruit.")
                .defineInRange("npcFruitBellyTier3", 4.0, 0.0, 100.0);

        // For a victim with 1,000 Doriki, the bounty is 1,000 / 20 = 50; times the tier 1 default
        // of 2, that is 100.
        NPC_FRUIT_BOUNTY_TIER_1 = b
                .comment(
                        "The same for the bounty Mine Mine no Mi adds to a killer who can have one (the victim's Doriki / 20),",
                        "tier 1 fruit."
                )
                .defineInRange("npcFruitBountyTier1", 2.0, 0.0, 100.0);

        NPC_FRUIT_BOUNTY_TIER_2 = b
                .comment("The same for the bounty, tier 2 fruit.")
                .defineInRange("npcFruitBountyTier2", 3.0, 0.0, 100.0);

        NPC_FRUIT_BOUNTY_TIER_3 = b
                .comment("The same for the bounty, tier 3 fruit.")
                .defineInRange("npcFruitBountyTier3", 4.0, 0.0, 100.0);

        // Defaults to false, so NPC abilities leave terrain intact unless a server turns this on.
        NPC_ABILITY_GRIEFING = b
                .comment(
                        "Whether the abilities of NPCs (captains, troops, notorious NPCs, any creature with a fruit) may",
                        "break or replace blocks. false: their abilities still hit, but leave the terrain alone; blocks",
                        "they lay into air, and walls that are taken down again, still appear. Players stay under",
                        "Mine Mine no Mi's own \"Ability Griefing\"."
                )
                .define("npcAbilityGriefing", false);

        // Closes npcFruitUsers, so later definitions on the same builder do not nest inside it.
        b.pop();

    }

}
