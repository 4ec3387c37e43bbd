/*
 * Changes the block area Munch bites by rewriting the loop bound constants in its useEvent.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.baku.BakuMunchAbility;

/**
 * Baku's <b>Munch</b> bites terrain within fixed loop bounds (-2, 2 and 3); each bound is
 * passed through {@link BlockScan#bound(int)}.
 */
@Mixin(value = BakuMunchAbility.class, remap = false)
public abstract class BakuMunchBlockSizeMixin {

    /**
     * The two 2s are chosen by ordinal, meaning their first and second occurrence in the method.
     * With require = 0, loading goes on even if none of these constants is found, and Munch's
     * bounds then stay as they are.
     */
    @ModifyConstant(method = "useEvent",
                    constant = {@Constant(intValue = -2),
                                @Constant(intValue = 2, ordinal = 0),
                                @Constant(intValue = 2, ordinal = 1),
                                @Constant(intValue = 3)},
                    require = 0)
    private int akumalib$bite(int howMuch) {
        return BlockScan.bound(howMuch);
    }
}
