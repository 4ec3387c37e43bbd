/*
 * A single ModifyConstant hook hands each literal 2 in onTickEvent to AkumaSpawnSize.depthUnder
 * together with this projectile, and uses what comes back in its place.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pero.CandyEscalatorProjectile;

// Replaces the fixed depth of 2 below the projectile with one that follows its size.
@Mixin(value = CandyEscalatorProjectile.class, remap = false)
public abstract class CandyEscalatorProjectileDepthMixin {

    @ModifyConstant(method = "onTickEvent", constant = @Constant(intValue = 2))
    private int akumalib$depth(int depth) {
        // The mixin lives in the projectile at runtime, so this can be passed on as an Entity.
        return AkumaSpawnSize.depthUnder((Entity) (Object) this, depth);
    }

}
