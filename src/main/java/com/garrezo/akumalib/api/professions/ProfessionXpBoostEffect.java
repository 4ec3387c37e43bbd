package com.garrezo.akumalib.api.professions;

import com.garrezo.akumalib.api.effects.MarkerEffect;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectCategory;

/**
 * A marker effect that raises XP gained in one profession, or in any.
 */
public class ProfessionXpBoostEffect extends MarkerEffect
{
    /** null: applies to every profession; otherwise a single one */
    @Nullable
    private final Supplier<? extends Profession> profession;
    /** Extra XP per effect level */
    private final double bonusPerLevel;

    public ProfessionXpBoostEffect(int color, @Nullable Supplier<? extends Profession> profession, double bonusPerLevel)
    {
        super(MobEffectCategory.BENEFICIAL, color, true);
        this.profession = profession;
        this.bonusPerLevel = bonusPerLevel;
    }

    /** True if this effect raises the XP of the given profession. */
    public boolean appliesTo(Profession profession)
    {
        // A null supplier means every profession; otherwise the supplied instance is compared by
        // identity, so it must be the registered object.
        return this.profession == null || this.profession.get() == profession;
    }

    /** Extra XP at the given effect level. */
    public double getBonus(int level)
    {
        // Levels start at zero, so level 0 gives one bonusPerLevel and level 2 gives three, e.g.
        // 0.1 * (2 + 1) = 0.3.
        return this.bonusPerLevel * (level + 1);
    }
}
