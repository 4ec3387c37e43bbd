/*
 * Declares one switch, in a morphTransitions group, that turns gradual form transformations on or
 * off; the constructor pushes the group, defines the switch and pops back out.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class MorphTransitionsSection {

    final ModConfigSpec.BooleanValue MORPH_TRANSITIONS;

    MorphTransitionsSection(ModConfigSpec.Builder b) {

        b.push("morphTransitions");

        // Defaults to true, so transitions run unless a server sets the key to false.
        MORPH_TRANSITIONS = b
                .comment(
                        "true: taking or leaving a form (Zoan or other, of any mod) is a short transformation: the box, the eyes",
                        "and the model go from the old size to the new one, with particles, and the body can neither use an",
                        "ability nor strike meanwhile (it can still move). Durations by form in the data pack",
                        "data/<namespace>/akumalib/morph_transitions. false: forms change in one tick, as in the base mod."
                )
                .define("morphTransitions", true);

        b.pop();

    }

}
