/*
 * Reads and clears the FormFlames.drawnFor field that the dispatcher mixin sets after it draws the
 * flame at the morph offset.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.FormFlames;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Suppresses the fire animation once for an entity whose flame was already drawn at its morph's
 * render offset, so it is not drawn a second time.
 */
@Mixin(Entity.class)
public abstract class EntityFormFlameMixin {

    @Inject(method = "displayFireAnimation", at = @At("HEAD"), cancellable = true)
    private void akumalib$flameAlreadyDrawn(CallbackInfoReturnable<Boolean> cir) {
        // Clearing the field on the first match makes the suppression one-shot, so later calls for
        // the same entity see the real value.
        if (FormFlames.drawnFor == (Object) this) {
            FormFlames.drawnFor = null;
            cir.setReturnValue(false);
        }
    }

}
