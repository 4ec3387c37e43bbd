/*
 * Cancels the base onPlayerJoins handler only when the clientState fix is on and
 * BaseModClientState.mayForgetHotbarKeys rejects the event; with the fix off the handler always
 * runs.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.client.BaseModClientState;
import com.garrezo.akumalib.config.BaseModClientFixes;

import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.EntityClientEventHandler;

// Skips MMN's join handler unless the joining entity may reset the hotbar keys.
@Mixin(value = EntityClientEventHandler.class, remap = false)
public abstract class EntityClientEventHandlerMixin {

    @Inject(method = "onPlayerJoins", at = @At("HEAD"), cancellable = true)
    private static void akumalib$onlyTheLocalPlayer(EntityJoinLevelEvent event, CallbackInfo ci) {
        if (BaseModClientFixes.clientState && !BaseModClientState.mayForgetHotbarKeys(event)) {
            ci.cancel();
        }
    }
}
