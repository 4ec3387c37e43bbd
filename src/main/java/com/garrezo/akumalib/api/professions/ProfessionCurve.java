package com.garrezo.akumalib.api.professions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * How much a profession costs to climb, as a formula.
 *
 * <p>The cost of going 'N'→'N+1' is {@code baseXp * N^exponent}, rounded to whole XP.
 */
public record ProfessionCurve(double baseXp, double exponent) {
    /** The curve used by professions that do not declare their own. */
    public static final ProfessionCurve DEFAULT = new ProfessionCurve(50, 1.5D);

    /**
     * base_xp must be at least 0.001 and exponent must be within 0 to 10; a curve outside those
     * bounds fails to parse.
     */
    public static final Codec<ProfessionCurve> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.doubleRange(0.001D, Double.MAX_VALUE).fieldOf("base_xp").forGetter(ProfessionCurve::baseXp),
            Codec.doubleRange(0.0D, 10.0D).fieldOf("exponent").forGetter(ProfessionCurve::exponent)
    ).apply(instance, ProfessionCurve::new));

    /**
     * @param currentLevel the level the player is currently at
     * @return the XP needed to move from {@code currentLevel} to {@code currentLevel + 1}, never less than 1
     */
    public long xpForNextLevel(int currentLevel) {
        // Levels below 1 count as 1. With the default curve, level 4 costs 50 * 4^1.5 = 400.
        return Math.max(1L, Math.round(this.baseXp * Math.pow(Math.max(1, currentLevel), this.exponent)));
    }

    /**
     * @param level the level to reach
     * @return the total XP needed to be exactly at {@code level}, from level 1. Clamped at {@link Long#MAX_VALUE}
     *         instead of wrapping.
     */
    public long totalXpToReach(int level) {
        long total = 0L;
        // For level 1 or lower the loop does not run and the total is 0; the default curve gives
        // 50 to reach level 2.
        for (int current = 1; current < level; current++) {
            long step = xpForNextLevel(current);
            // Checked before adding, so the sum saturates at Long.MAX_VALUE.
            total = total > Long.MAX_VALUE - step ? Long.MAX_VALUE : total + step;
        }
        return total;
    }

    /**
     * The level a player holding {@code xp} is at, capped at {@code maxLevel}.
     */
    public int levelFor(long xp, int maxLevel) {
        // Never returns below 1, even for negative xp or a maxLevel under 1.
        int level = 1;
        long spent = 0L;
        for (; level < maxLevel; level++) {
            long step = xpForNextLevel(level);
            // Subtracting avoids overflow that xp >= spent + step could hit.
            if (xp - spent < step) {
                break;
            }
            spent += step;
        }
        return level;
    }

    /**
     * @return the level for {@code totalXp}, the XP into that level, and the XP the next level costs
     *         (0 at {@code maxLevel})
     */
    public ProfessionProgress progressFor(long totalXp, int maxLevel) {
        int level = levelFor(totalXp, maxLevel);
        // Can run past the next cost when the level is capped at maxLevel.
        long xpIntoLevel = totalXp - totalXpToReach(level);
        long xpForLevel = level >= maxLevel ? 0L : xpForNextLevel(level);
        return new ProfessionProgress(level, totalXp, xpIntoLevel, xpForLevel, maxLevel);
    }
}
