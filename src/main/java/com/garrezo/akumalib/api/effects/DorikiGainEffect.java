package com.garrezo.akumalib.api.effects;

import net.minecraft.world.effect.MobEffectCategory;

/**
 * A marker effect granting a doriki gain bonus that grows with its amplifier.
 */
public class DorikiGainEffect extends MarkerEffect {

    /**
     * The bonus per amplifier level, as a fraction.
     */
    private final double bonusPerLevel;

    /**
     * Always beneficial and removable; only the colour and per-level bonus vary.
     */
    public DorikiGainEffect(int color, double bonusPerLevel) {
        super(MobEffectCategory.BENEFICIAL, color, true);
        this.bonusPerLevel = bonusPerLevel;
    }

    /**
     * The bonus at the given amplifier.
     */
    public double getBonus(int amplifier) {
        // Amplifier 0 is level 1; for example 0.1 per level at amplifier 2 gives 0.3, with no cap.
        return this.bonusPerLevel * (amplifier + 1);
    }
}
