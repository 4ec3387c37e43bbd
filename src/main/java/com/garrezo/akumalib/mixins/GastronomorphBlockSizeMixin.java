/*
 * Replaces three groups of constants in the Gastronomorph ability's startChargeEvent with values
 * from BlockScan: 384.0 through sizedSqr with 48.0, the -3 and the first 3 through bound, and -128
 * and 128 through edge with 384.0 and 48.0.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.kuku.GastronomorphAbility;

@Mixin(value = GastronomorphAbility.class, remap = false)
public abstract class GastronomorphBlockSizeMixin {

    @ModifyConstant(method = "startChargeEvent",
            constant = @Constant(doubleValue = 384.0D))
    private double akumalib$round(double stock) {
        return BlockScan.sizedSqr(stock, 48.0D);
    }

    /**
     * With require = 0 the mixin still applies if these integer constants are not present.
     */
    @ModifyConstant(method = "startChargeEvent",
            constant = {@Constant(intValue = -3), @Constant(intValue = 3, ordinal = 0)},
            require = 0)
    private int akumalib$layers(int stock) {
        return BlockScan.bound(stock);
    }

    @ModifyConstant(method = "startChargeEvent",
            constant = {@Constant(intValue = -128), @Constant(intValue = 128)})
    private int akumalib$edge(int stock) {
        return BlockScan.edge(stock, 384.0D, 48.0D);
    }
}
