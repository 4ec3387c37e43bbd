package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.bari.BarrierbilityStairsProjectile;

/**
 * A <b>Stairs</b> projectile works at a fixed depth of 2 blocks under itself; the depth is
 * scaled with the projectile's size.
 */
@Mixin(value = BarrierbilityStairsProjectile.class, remap = false)
public abstract class BarrierbilityStairsProjectileDepthMixin {

    /**
     * Every int literal 2 in tickEvent is replaced, not only the depth.
     */
    @ModifyConstant(method = "tickEvent", constant = @Constant(intValue = 2))
    private int akumalib$depth(int fixedDepth) {
        // The projectile entity is this instance, so the scaling follows the projectile's own
        // size.
        return AkumaSpawnSize.depthUnder((Entity) (Object) this, fixedDepth);
    }
}
