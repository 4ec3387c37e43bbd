package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets {@link AbilityContext} rescale the distances entities report.
 *
 * <p>The squared distances go through their own method, since they are rescaled separately.
 */
@Mixin(Entity.class)
public abstract class EntityDistanceMixin {

    /**
     * The result is widened to double for AbilityContext and then narrowed back to the float that
     * distanceTo returns.
     */
    @ModifyReturnValue(method = "distanceTo", at = @At("RETURN"))
    private float akumalib$inTheUsersLengths(float original) {
        return (float) AbilityContext.distance(original);
    }

    /**
     * Both distanceToSqr overloads share one hook. The squared value is handled by distanceSqr,
     * since rescaling by the plain length factor would be wrong for a square.
     */
    @ModifyReturnValue(
            method = {"distanceToSqr(DDD)D", "distanceToSqr(Lnet/minecraft/world/phys/Vec3;)D"},
            at = @At("RETURN"))
    private double akumalib$inTheUsersLengthsSqr(double original) {
        return AbilityContext.distanceSqr(original);
    }
}
