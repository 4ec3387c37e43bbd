/*
 * Declares the server config entries that choose how Devil Fruit boxes pick their fruits, inside a
 * devilFruitBoxes group. The constructor pushes the group, defines both values on the given
 * builder and pops it, and other code reads the final fields afterwards.
 */
package com.garrezo.akumalib.config;

import com.garrezo.akumalib.loot.FruitBoxMode;

import net.neoforged.neoforge.common.ModConfigSpec;

final class DevilFruitBoxesSection {

    final ModConfigSpec.EnumValue<FruitBoxMode> FRUIT_BOX_MODE;

    final ModConfigSpec.BooleanValue FRUIT_BOX_KEEP_WEIGHTS;

    DevilFruitBoxesSection(ModConfigSpec.Builder b) {

        b.push("devilFruitBoxes");

        // The value is stored by enum constant name, so a name that is not a FruitBoxMode constant
        // fails the spec's check.
        FRUIT_BOX_MODE = b
                .comment(
                        "Which fruits each Devil Fruit box draws from. NORMAL: its own, the tiers of Mine Mine no Mi.",
                        "MIXED: every fruit is in every box, no tier.",
                        "Every fruit of every installed mod is taken. Read when the server starts; to change it while the",
                        "server runs, use /akumalib fruitboxes mode <normal|mixed>."
                )
                .defineEnum("fruitBoxMode", FruitBoxMode.NORMAL);

        FRUIT_BOX_KEEP_WEIGHTS = b
                .comment(
                        "With MIXED. false: every fruit has the same chance. true: each fruit keeps the weight",
                        "its mod or a datapack gave it, so a fruit made rare stays rare.",
                        "While the server runs: /akumalib fruitboxes weights <equal|kept>."
                )
                .define("fruitBoxKeepWeights", false);

        // Without this pop, whatever the caller defines next on the same builder would nest inside
        // devilFruitBoxes.
        b.pop();

    }

}
