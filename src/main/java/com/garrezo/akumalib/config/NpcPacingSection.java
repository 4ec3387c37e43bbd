/*
 * Declares how NPCs pace their techniques: a cooldown multiplier, a visible wind-up before heavy
 * techniques and a minimum gap between technique starts, all in an npcPacing group.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class NpcPacingSection {

    final ModConfigSpec.DoubleValue NPC_COOLDOWN_MULTIPLIER;

    final ModConfigSpec.IntValue NPC_WIND_UP_TICKS;

    final ModConfigSpec.IntValue NPC_ABILITY_GAP_TICKS;

    NpcPacingSection(ModConfigSpec.Builder b) {

        b.push("npcPacing");

        // The floor of 1.0 means NPC cooldowns are never shorter than a player's; at the default
        // 1.5, a 10 s cooldown lasts 15 s.
        NPC_COOLDOWN_MULTIPLIER = b
                .comment(
                        "What the cooldowns of an NPC's techniques are multiplied by, against a player's: only the techniques",
                        "an NPC uses through its AI (wrapped goals), never a player's nor his summons'. Captains' Rokushiki",
                        "and weapon techniques keep npcRokushikiCooldownMultiplier instead. 1: the same as a player's."
                )
                .defineInRange("npcCooldownMultiplier", 1.5, 1.0, 10.0);

        // The default of 10 ticks is half a second, and the cap of 100 is 5 s.
        NPC_WIND_UP_TICKS = b
                .comment(
                        "How long, in ticks, an NPC visibly prepares a heavy technique (an area, a leap, a dive from above)",
                        "before it strikes: it stops, faces its target, holds its arms out, with sparks and a sound.",
                        "20 ticks = 1 s. 0: no wind-up."
                )
                .defineInRange("npcWindUpTicks", 10, 0, 100);

        // The default of 40 ticks is 2 s between starts, and the cap of 400 is 20 s.
        NPC_ABILITY_GAP_TICKS = b
                .comment(
                        "The least time, in ticks, between the starts of two techniques of the same NPC (the base mod",
                        "already waits 20). Passives, haki and guards are not held back. 0: no gap."
                )
                .defineInRange("npcAbilityGapTicks", 40, 0, 400);

        b.pop();

    }

}
