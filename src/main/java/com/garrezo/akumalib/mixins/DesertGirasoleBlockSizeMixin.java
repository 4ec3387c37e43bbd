/*
 * Replaces three groups of literal constants in Desert Girasole's startChargeEvent with values
 * computed by BlockScan. Each handler receives the literal it matched, so the negative and
 * positive bound of a pair each pass through the same helper with their own sign.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.suna.DesertGirasoleAbility;

/** Resizes the block scan of Desert Girasole through {@link BlockScan}. */
@Mixin(value = DesertGirasoleAbility.class, remap = false)
public abstract class DesertGirasoleBlockSizeMixin {

    @ModifyConstant(method = "startChargeEvent", constant = @Constant(doubleValue = 800.0))
    private double akumalib$round(double request) {
        return BlockScan.sizedSqr(request, 48.0);
    }

    @ModifyConstant(method = "startChargeEvent", constant = {@Constant(intValue = -4), @Constant(intValue = 4)})
    private int akumalib$layers(int chunks) {
        return BlockScan.bound(chunks);
    }

    /**
     * The 800.0 and 48.0 passed here are the same pair given to sizedSqr above, so the edge and
     * the squared range are computed from matching inputs.
     */
    @ModifyConstant(method = "startChargeEvent", constant = {@Constant(intValue = -200), @Constant(intValue = 200)})
    private int akumalib$edge(int edge) {
        return BlockScan.edge(edge, 800.0, 48.0);
    }
}
