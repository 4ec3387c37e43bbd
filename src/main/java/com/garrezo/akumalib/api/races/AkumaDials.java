/*
 * Keeps a thread-safe list of bonus functions and folds them to their maximum for each entity.
 * power and cooldown both derive from that single bonus.
 */
package com.garrezo.akumalib.api.races;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/**
 * Registry of dial bonus functions. Each returns a bonus fraction for an entity; the largest
 * registered value applies.
 */
public final class AkumaDials {
    /**
     * CopyOnWriteArrayList lets register and forget run while bonus iterates over a snapshot.
     */
    private static final List<ToDoubleFunction<LivingEntity>> BONUSES = new CopyOnWriteArrayList<>();

    private AkumaDials() {
    }

    /** Registers a dial bonus function, expressed as a fraction. */
    public static void register(final ToDoubleFunction<LivingEntity> bonus) {
        BONUSES.add(bonus);
    }

    /** Revokes a dial registration. */
    public static void forget(final ToDoubleFunction<LivingEntity> bonus) {
        // Removal matches by equals, so the same function instance given to register must be
        // passed here. A function registered twice loses only one entry per call.
        BONUSES.remove(bonus);
    }

    /** The largest registered bonus for the entity, or 0 when none is higher or the entity is null. */
    public static float bonus(final @Nullable LivingEntity entity) {
        // Starting at 0 means a negative bonus never lowers the result, and a null entity yields
        // exactly 0.
        double best = 0;
        if (entity != null) {
            for (ToDoubleFunction<LivingEntity> bonus : BONUSES) best = Math.max(best, bonus.applyAsDouble(entity));
        }
        return (float) best;
    }

    /** The power multiplier: 1 plus the largest applicable bonus. */
    public static float power(final @Nullable LivingEntity entity) {
        return 1f + AkumaDials.bonus(entity);
    }

    /** [base] reduced by the bonus fraction (capped at 1), never less than a tick. */
    public static int cooldown(final @Nullable LivingEntity entity, final int base) {
        // With base 100 and bonus 0.25 this gives 75. A bonus of 1.5 is capped at 1, giving 0,
        // which max raises to 1.
        return Math.max(1, Math.round(base * (1f - Math.min(1f, AkumaDials.bonus(entity)))));
    }
}
