/*
 * Three independent injections into onChargeStart pass values to BlockScan: the first stored
 * double local, the -6 and 6 constants, and three of the 200 constants. The method then uses
 * whatever BlockScan returns.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.abilities.yami.BlackHoleAbility;

/**
 * Yami's <b>Black Hole</b> works on fixed block bounds when its charge starts; the squared
 * radius, the layers and the edges are all passed through {@link BlockScan}.
 */
@Mixin(value = BlackHoleAbility.class, remap = false)
public abstract class BlackHoleBlockSizeMixin {

    /**
     * Changes every value stored to the first double local and passes 64.0 along to sizedSqr. With
     * require = 0, loading goes on if no such store exists.
     */
    @ModifyVariable(method = "onChargeStart",
                    at = @At(value = "STORE"),
                    ordinal = 0,
                    require = 0)
    private double akumalib$round(double radius) {
        return BlockScan.sizedSqr(radius, 64.0D);
    }

    @ModifyConstant(method = "onChargeStart",
                    constant = {@Constant(intValue = -6),
                                @Constant(intValue = 6)})
    private int akumalib$layers(int levels) {
        return BlockScan.bound(levels);
    }

    /**
     * Only -200 and the third and fourth 200 in the method are changed, with 2400 and 64 passed to
     * edge alongside each bound.
     */
    @ModifyConstant(method = "onChargeStart",
                    constant = {@Constant(intValue = -200),
                                @Constant(intValue = 200, ordinal = 2),
                                @Constant(intValue = 200, ordinal = 3)},
                    require = 0)
    private int akumalib$edge(int bound) {
        return BlockScan.edge(bound, 2400.0D, 64.0D);
    }
}
