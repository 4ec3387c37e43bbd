/*
 * Passes constants from the Ground Death ability's startChargeEvent through BlockScan: 2048.0 via
 * sizedSqr with 64.0, -8 and 8 via bound, and -256 and 256 via edge with 2048.0 and 64.0.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.suna.GroundDeathAbility;

@Mixin(value = GroundDeathAbility.class, remap = false)
public abstract class GroundDeathBlockSizeMixin {

    @ModifyConstant(method = "startChargeEvent",
            constant = @Constant(doubleValue = 2048.0D))
    private double akumalib$round(double stock) {
        return BlockScan.sizedSqr(stock, 64.0D);
    }

    @ModifyConstant(method = "startChargeEvent",
            constant = {@Constant(intValue = -8), @Constant(intValue = 8)})
    private int akumalib$layers(int stock) {
        return BlockScan.bound(stock);
    }

    /**
     * Each sign of 256 goes to edge on its own, with the same 2048.0 and 64.0 as the sizedSqr
     * hook.
     */
    @ModifyConstant(method = "startChargeEvent",
            constant = {@Constant(intValue = -256), @Constant(intValue = 256)})
    private int akumalib$edge(int stock) {
        return BlockScan.edge(stock, 2048.0D, 64.0D);
    }
}
