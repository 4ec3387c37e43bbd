package com.garrezo.akumalib.util;

import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.Result;

/**
 * Gates abilities to a morph, or one of several morphs: an unmet requirement blocks the ability.
 */
public final class MorphGates {

    private MorphGates() {}

    /**
     * An ability usable only while the user is in one of the given morphs.
     * <p>
     * Each entry is a {@code Supplier} because morphs are registered, not static: pass the deferred
     * registry handle.
     */
    @SafeVarargs
    public static Ability.ICanUseEvent requiring(Supplier<? extends MorphInfo>... morphs) {
        // An empty gate would have nothing to require, so it is refused at build time rather than
        // at use.
        if (morphs == null || morphs.length == 0) {
            throw new IllegalArgumentException("A morph gate needs at least one morph");
        }
        // Copied so later changes to the caller's array cannot change the gate.
        var copy = morphs.clone();
        for (int i = 0; i < copy.length; i++) {
            // Null suppliers are refused here, where the index can be named, instead of failing
            // later on first use.
            if (copy[i] == null) throw new IllegalArgumentException("Morph supplier " + i + " is null");
        }
        return new Gate(copy);
    }

    /** The use check built by {@link #requiring}. */
    public static final class Gate implements Ability.ICanUseEvent {
        private final Supplier<? extends MorphInfo>[] morphs;

        private Gate(Supplier<? extends MorphInfo>[] morphs) {
            this.morphs = morphs;
        }

        @Override
        public Result canUse(LivingEntity entity, IAbility ability) {
            return check(entity, ability, morphs);
        }
    }

    /**
     * Suppliers are resolved on every check, so the registry entries only need to exist by the
     * time the ability is used.
     */
    private static Result check(LivingEntity entity, IAbility ability, Supplier<? extends MorphInfo>[] suppliers) {
        var morphs = new MorphInfo[suppliers.length];
        for (int i = 0; i < suppliers.length; i++) morphs[i] = suppliers[i].get();
        return AbilityUseConditions.requiresMorph(entity, ability, morphs);
    }
}
