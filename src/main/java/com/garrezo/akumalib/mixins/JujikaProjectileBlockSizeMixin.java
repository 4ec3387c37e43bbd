/*
 * Rewrites the fixed cross-shaped offsets of Jujika's block hit so that each one passes through
 * BlockScan.bound before the projectile uses it.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera.JujikaProjectile;

/** Jujika's block hit uses fixed ±2/±5 offsets; each is passed through BlockScan.bound.
 */
@Mixin(value = JujikaProjectile.class, remap = false)
public abstract class JujikaProjectileBlockSizeMixin {

    /**
     * Every -2, -5 and 5 matches, but only the first literal 2 (ordinal 0) does; require = 0 keeps
     * the mixin from failing if none are found.
     */
    @ModifyConstant(method = "blockHitEvent", constant = { @Constant(intValue = -2), @Constant(intValue = 2, ordinal = 0), @Constant(intValue = -5), @Constant(intValue = 5) }, require = 0)
    private int akumalib$cross(int value) {
        return BlockScan.bound(value);
    }

}
