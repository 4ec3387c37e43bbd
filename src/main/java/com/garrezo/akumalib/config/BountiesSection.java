/*
 * Adds a bounties group holding one bounded number, the factor applied to NPC pirate bounties, and
 * opens and closes that group within the constructor.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class BountiesSection {
    final ModConfigSpec.DoubleValue BOUNTY_MULTIPLIER_NPC;

    BountiesSection(ModConfigSpec.Builder builder) {
        builder.push("bounties");
        // An entry outside 0 to 1000 is reset to 0.1. At 0.1, a bounty of 300,000,000 becomes
        // 30,000,000.
        BOUNTY_MULTIPLIER_NPC = builder.comment(
                "What the bounty of an NPC pirate (a notorious captain) is multiplied by when it is set and each time it",
                "grows: 0.1 is a tenth (a captain who would reach 300,000,000 reaches about 30,000,000), 1 is Mine Mine",
                "no Mi's. A wanted poster shows that bounty and a bounty hunter gets exactly what it shows. Bounties",
                "already saved keep their value. Players' bounties are Mine Mine no Mi's.")
                .defineInRange("bountyMultiplierNpc", 0.1, 0.0, 1000.0);
        builder.pop();
    }
}
