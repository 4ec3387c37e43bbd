/*
 * Forwards every action bar message sent through ServerPlayer.displayClientMessage to
 * Prisons.overlaid, together with the player, before the message is sent. The message itself is
 * neither changed nor cancelled.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.factions.Prisons;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * SERVERPLAYER KNOWS THE ROUTE
 *
 * <p>{@code displayClientMessage(Component, overlay)}, where {@code overlay == true} is
 * the action bar. Only action bar messages are passed on to {@link Prisons}; chat
 * messages are not.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerOverlayMixin {

    @Inject(method = "displayClientMessage", at = @At("HEAD"))
    private void akumalib$noteOverlay(Component message, boolean actionBar, CallbackInfo ci) {
        // Chat messages (actionBar false) skip Prisons entirely.
        if (actionBar) Prisons.overlaid((ServerPlayer) (Object) this, message);
    }
}
