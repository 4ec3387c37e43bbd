/*
 * Changes the first Object[] local stored in getStatDescription(int) as it is assigned, so every
 * later format call sees the padded array.
 */
package com.garrezo.akumalib.mixins;

import java.util.Arrays;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;

/**
 * Pads the format arguments of a stat description to at least SLOTS
 * entries, so the format string never runs out of arguments.
 */
@Mixin(AbilityStat.class)
public abstract class AbilityStatSlotsMixin {

    /**
     * The minimum number of format arguments a stat description receives.
     */
    private static final int SLOTS = 11;

    /**
     * STORE with ordinal 0 selects the first Object[] local assigned in the method.
     */
    @ModifyVariable(method = "getStatDescription(I)Lnet/minecraft/network/chat/Component;",
            at = @At("STORE"), ordinal = 0)
    private Object[] akumalib$room(Object[] args) {
        // Arrays.copyOf pads with nulls. A 3-element array becomes 11 elements, with 8 nulls at
        // the end, while an array of 11 or more is returned unchanged.
        return args.length >= SLOTS ? args : Arrays.copyOf(args, SLOTS);
    }
}
