package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A remote player whose crouch share is below one is still drawn out to a fixed range when the
 * vanilla check would hide him.
 */
@Mixin(RemotePlayer.class)
public abstract class RemotePlayerDrawDistanceMixin {

    /**
     * The draw range in blocks, before the view distance scale.
     */
    @Unique
    private static final double AKUMALIB$MAN = 640.0;

    /**
     * Only widens: a true vanilla result is left as it is.
     */
    @Inject(method = "shouldRenderAtSqrDistance(D)Z", at = @At("RETURN"), cancellable = true)
    private void akumalib$asFarAsAMan(double distance, CallbackInfoReturnable<Boolean> callback) {
        if (!callback.getReturnValue() && SizeScale.crouchShare((RemotePlayer) (Object) this) < 1.0f) {
            // Scaled by the entity view distance setting.
            double range = AKUMALIB$MAN * Entity.m_20150_();
            // The argument is a squared distance, so the range is squared too; at a scale of 1.0
            // the bound is 640 * 640 = 409600.
            callback.setReturnValue(distance < range * range);
        }
    }
}
