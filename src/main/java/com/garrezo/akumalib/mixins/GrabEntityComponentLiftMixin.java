/*
 * Applies AkumaSize.canLift to both of the grab component's entry points: grabManually returns
 * false outright for a rejected target, and grabNearest has its stored candidate replaced with
 * null.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent;

@Mixin(value = GrabEntityComponent.class, remap = false)
public abstract class GrabEntityComponentLiftMixin {

    @Inject(method = "grabManually", at = @At("HEAD"), cancellable = true)
    private void akumalib$tooBigToLift(LivingEntity grabber, LivingEntity target,
                                       CallbackInfoReturnable<Boolean> callback) {
        // Setting the return value cancels grabManually before any of its body runs.
        if (!AkumaSize.canLift(grabber, target)) {
            callback.setReturnValue(false);
        }
    }

    @ModifyVariable(method = "grabNearest(Lnet/minecraft/world/entity/LivingEntity;FFZ)Z",
            at = @At("STORE"),
            ordinal = 1,
            require = 0)
    private LivingEntity akumalib$nearestTooBig(LivingEntity nearest, LivingEntity grabber) {
        // A null candidate stays null and a liftable one passes through; only a candidate that
        // canLift rejects is swapped for null. With require = 0 the mixin still applies if the
        // store is not found.
        return nearest != null && !AkumaSize.canLift(grabber, nearest) ? null : nearest;
    }
}
