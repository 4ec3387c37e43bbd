/*
 * Passes the -3 constant and the first three occurrences of 3 in onBlockImpactEvent through
 * BlockScan.bound.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.sniper.TokuyoAburaBoshiProjectile;

@Mixin(value = TokuyoAburaBoshiProjectile.class, remap = false)
public abstract class TokuyoAburaBoshiProjectileBlockSizeMixin {

    /**
     * With require = 0 the mixin still loads when none of these constants is found, and then
     * nothing changes. Ordinals 0 to 2 pick the first three 3s only; any later 3 keeps its value.
     */
    @ModifyConstant(method = "onBlockImpactEvent",
            constant = {@Constant(intValue = -3), @Constant(intValue = 3, ordinal = 0),
                    @Constant(intValue = 3, ordinal = 1), @Constant(intValue = 3, ordinal = 2)},
            require = 0)
    private int akumalib$patch(int extent) {
        return BlockScan.bound(extent);
    }
}
