package com.garrezo.akumalib.api.effects;

import net.minecraft.world.effect.MobEffectCategory;

/**
 * A marker effect granting a reduction that grows with its amplifier, capped at
 * {@link #MAX_REDUCTION}.
 */
public class SatietyEffect extends MarkerEffect {

    /**
     * The largest reduction, whatever the amplifier.
     */
    public static final double MAX_REDUCTION = 0.9;
    /**
     * The reduction per amplifier level.
     */
    private final double reductionPerLevel;

    /**
     * Always beneficial and removable.
     */
    public SatietyEffect(int color, double reductionPerLevel) {
        super(MobEffectCategory.BENEFICIAL, color, true);
        this.reductionPerLevel = reductionPerLevel;
    }

    /**
     * The reduction at the given amplifier, at most {@link #MAX_REDUCTION}.
     */
    public double getReduction(int amplifier) {
        // Amplifier 0 is level 1; for example 0.25 per level at amplifier 3 would be 1.0 but is
        // capped at 0.9.
        return Math.min(MAX_REDUCTION, this.reductionPerLevel * (amplifier + 1));
    }
}
