package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Passes every distance between two vectors through the current ability context, so that
 * distances can be measured in the lengths of the ability's user.
 */
@Mixin(Vec3.class)
public abstract class Vec3DistanceMixin
{

    /**
     * Applies to every distanceTo call in the game, so AbilityContext.distance has to return its
     * input unchanged when no ability is active.
     */
    @ModifyReturnValue(method = "distanceTo", at = @At("RETURN"))
    private double akumalib$inTheUsersLengths(double metres)
    {
        return AbilityContext.distance(metres);
    }

    /**
     * Both overloads are covered, so a squared distance taken from a vector or from raw
     * coordinates is rescaled the same way.
     */
    @ModifyReturnValue(method = { "distanceToSqr(Lnet/minecraft/world/phys/Vec3;)D", "distanceToSqr(DDD)D" },
            at = @At("RETURN"))
    private double akumalib$inTheUsersLengthsSqr(double metresSquared)
    {
        return AbilityContext.distanceSqr(metresSquared);
    }
}
