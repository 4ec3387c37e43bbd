/*
 * Declares how captains and notorious NPCs use Rokushiki: a master switch, four weights for how
 * many techniques they know, a Soru cooldown and a cooldown multiplier, all in an npcRokushiki
 * group.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class NpcRokushikiSection {

    final ModConfigSpec.BooleanValue NPC_ROKUSHIKI;

    final ModConfigSpec.IntValue NPC_ROKUSHIKI_NONE;

    final ModConfigSpec.IntValue NPC_ROKUSHIKI_ONE;

    final ModConfigSpec.IntValue NPC_ROKUSHIKI_TWO;

    final ModConfigSpec.IntValue NPC_ROKUSHIKI_THREE;

    final ModConfigSpec.DoubleValue NPC_SORU_COOLDOWN;

    final ModConfigSpec.DoubleValue NPC_ROKUSHIKI_COOLDOWN_MULTIPLIER;

    NpcRokushikiSection(ModConfigSpec.Builder b) {

        b.push("npcRokushiki");

        NPC_ROKUSHIKI = b
                .comment(
                        "Captains (pirates, Marines, bandit leaders) and notorious NPCs (vice admirals, notorious captains)",
                        "know fewer Rokushiki and use them from time to time: the draw below, Soru no more likely than Shigan,",
                        "and the cooldowns below. Named bosses (Morgan, Kuro, Mr. 1...) are not concerned.",
                        "false: Mine Mine no Mi's own draw (3 techniques, 2 for a bandit leader, Soru first) and cooldowns."
                )
                .define("npcRokushiki", true);

        // The builder attaches a comment to the next definition only, so this comment belongs to
        // npcRokushikiNone and the one, two and three keys are written without one. The defaults
        // 25, 55, 15 and 5 sum to 100, so weighed against their total, knowing one technique comes
        // out at 55 %.
        NPC_ROKUSHIKI_NONE = b
                .comment(
                        "How many Rokushiki techniques such an NPC knows: the weight of none, one, two and three.",
                        "A notorious NPC knows two at most: its weight of three goes to two."
                )
                .defineInRange("npcRokushikiNone", 25, 0, 100);

        NPC_ROKUSHIKI_ONE = b
                .defineInRange("npcRokushikiOne", 55, 0, 100);

        NPC_ROKUSHIKI_TWO = b
                .defineInRange("npcRokushikiTwo", 15, 0, 100);

        NPC_ROKUSHIKI_THREE = b
                .defineInRange("npcRokushikiThree", 5, 0, 100);

        // This is measured in seconds, not ticks: the default of 15 s equals 300 ticks at 20 ticks
        // per second.
        NPC_SORU_COOLDOWN = b
                .comment("The least time, in seconds, between two Soru of such an NPC (a player's Soru has 5 dashes in a row).")
                .defineInRange("npcSoruCooldown", 15.0, 0.0, 600.0);

        // The floor of 1.0 keeps these cooldowns at least as long as a player's, and the default
        // 2.0 doubles them.
        NPC_ROKUSHIKI_COOLDOWN_MULTIPLIER = b
                .comment("What such an NPC's Rokushiki cooldowns are multiplied by, against a player's. 1: the same.")
                .defineInRange("npcRokushikiCooldownMultiplier", 2.0, 1.0, 10.0);

        b.pop();

    }

}
