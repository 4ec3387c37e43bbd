/*
 * Lets BlockScan decide the extent of the block area handled when the projectile hits a block.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.beta.StickyProjectile;

/**
 * Passes the bounds of the block area the projectile affects on impact through {@link BlockScan}.
 */
@Mixin(value = StickyProjectile.class, remap = false)
public abstract class StickyProjectileBlockSizeMixin {
    /**
     * Matches -2 and the first two 2 ints in blockHitEvent. With require = 0, a missing match does
     * not fail the mixin.
     */
    @ModifyConstant(method = "blockHitEvent", constant = {@Constant(intValue = -2), @Constant(intValue = 2, ordinal = 0), @Constant(intValue = 2, ordinal = 1)},
                    require = 0)
    private int akumalib$spread(int value) {
        // One handler serves all three constants, so bound sees only the value and not which end
        // of the range it fills.
        return BlockScan.bound(value);
    }
}
