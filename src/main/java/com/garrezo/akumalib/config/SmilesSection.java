/*
 * Defines the smiles block of the mod config: three success chances, one per Zoan tier. Each is a
 * percentage bounded to 0..100, stored under smiles.<key>, and pushed and popped on the shared
 * builder like the other sections.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** SMILE making: the chance of a success, by Zoan tier. */
final class SmilesSection {
    final ModConfigSpec.DoubleValue SMILE_SUCCESS_CHANCE_TIER_1;
    final ModConfigSpec.DoubleValue SMILE_SUCCESS_CHANCE_TIER_2;
    final ModConfigSpec.DoubleValue SMILE_SUCCESS_CHANCE_TIER_3;

    SmilesSection(ModConfigSpec.Builder b) {
        b.push("smiles");
        // A percentage, not a 0..1 fraction: the default 50.0 means one SMILE in two succeeds. 0
        // makes every one fail and 100 every one succeed.
        SMILE_SUCCESS_CHANCE_TIER_1 = b.comment(
                "The chance, 0.0 to 100.0 %, that a SMILE of a tier 1 Zoan (wooden box) is made a success: whoever",
                "eats it gets an identical copy of that Zoan (in another colour), outside the One Fruit per World rule.",
                "Otherwise a failure: its eater is locked for good in one of the odd forms that Zoan declared, or gets",
                "no power at all if it declared none. Drawn once, when the SMILE is made: changing it never changes a",
                "SMILE already made.")
                .defineInRange("smileSuccessChanceTier1", 50.0, 0.0, 100.0);
        // The defaults fall with the tier, from 50 through 35 to 15, and every tier shares the
        // same 0..100 range.
        SMILE_SUCCESS_CHANCE_TIER_2 = b.comment(
                "The same for a tier 2 Zoan (iron box).")
                .defineInRange("smileSuccessChanceTier2", 35.0, 0.0, 100.0);
        SMILE_SUCCESS_CHANCE_TIER_3 = b.comment(
                "The same for a tier 3 Zoan (golden box): the rarest, Mythical and most Ancient ones.")
                .defineInRange("smileSuccessChanceTier3", 15.0, 0.0, 100.0);
        // Closes the smiles path so later sections of the builder are not nested in it.
        b.pop();
    }
}
