package com.garrezo.akumalib.api.professions;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Death penalty applied to stored profession XP.
 */
public enum DeathXpLoss {
    /** No penalty. */
    KEEP,
    /** Drop a configurable percentage of the XP in every profession. */
    PERCENT,
    /** Clear the player's profession data. */
    ALL;

    /** Applies the penalty to the player's stored profession data. */
    public void apply(ProfessionData data, double percentToLose) {
        switch (this) {
            case KEEP -> {
                // Nothing lost.
            }
            case PERCENT -> {
                // Percent is clamped into 0..100; e.g. 25 with 1000 XP keeps 750.
                double factor = Math.max(0.0, Math.min(100.0, percentToLose)) / 100.0;
                // Iterate over a copy, since setXp writes back into the data.
                for (Map.Entry<ResourceLocation, Long> entry : List.copyOf(data.getAllXp().entrySet())) {
                    long xp = entry.getValue();
                    // Rounding half up means 50% of 1 XP removes it entirely.
                    data.setXp(entry.getKey(), xp - Math.round(xp * factor));
                }
            }
            case ALL -> data.clear();
        }
    }
}
