/*
 * Replaces the integer 5 in the Desert Spada projectile's tickEvent with a depth computed by
 * AkumaSpawnSize.depthUnder from the projectile itself.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.suna.DesertSpadaProjectile;

/** Sizes the depth Desert Spada reaches under the projectile. */
@Mixin(value = DesertSpadaProjectile.class, remap = false)
public abstract class DesertSpadaProjectileDepthMixin {

    @ModifyConstant(method = "tickEvent", constant = @Constant(intValue = 5))
    private int akumalib$depth(int depth) {
        // The cast through Object is needed because the mixin class is not declared as an Entity,
        // though at runtime this is the projectile.
        return AkumaSpawnSize.depthUnder((Entity) (Object) this, depth);
    }
}
