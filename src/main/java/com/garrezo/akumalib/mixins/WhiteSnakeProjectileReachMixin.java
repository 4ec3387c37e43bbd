package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.moku.WhiteSnakeProjectile;

/**
 * Scales the reach of the White Snake projectile with the size of its owner.
 */
@Mixin(value = WhiteSnakeProjectile.class, remap = false)
public abstract class WhiteSnakeProjectileReachMixin
{

    /**
     * The constant is a squared distance, so its root is scaled and the result squared again.
     */
    @ModifyConstant(method = "onTickEvent", constant = @Constant(doubleValue = 15.0))
    private double akumalib$grown(double squaredDistance)
    {
        // The root of 15 is about 3.87; a factor of 2 gives 7.75, which squares to 60, four times
        // the original.
        double distance = AkumaSpawnSize.reach((Entity) (Object) this, Math.sqrt(squaredDistance));

        return distance * distance;
    }
}
