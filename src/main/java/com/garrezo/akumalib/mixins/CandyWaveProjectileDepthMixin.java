/*
 * Each literal 3 in onTickEvent is replaced through AkumaSpawnSize.depthUnder, shifted by one
 * around the call.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pero.CandyWaveProjectile;

// Replaces the fixed depth of 3 below the projectile with one that follows its size.
@Mixin(value = CandyWaveProjectile.class, remap = false)
public abstract class CandyWaveProjectileDepthMixin {

    @ModifyConstant(method = "onTickEvent", constant = @Constant(intValue = 3))
    private int akumalib$depth(int depth) {
        // Passes 4 and takes one off the answer: if depthUnder gives back 4, the depth stays at
        // the original 3.
        return AkumaSpawnSize.depthUnder((Entity) (Object) this, depth + 1) - 1;
    }

}
