/*
 * Runs before FactionHandler.tryLowerLoyaltyFromStealing. Civilians, as CivilianFaction.isCivilian
 * judges them, skip it entirely. For anyone else the original still runs, and a ServerPlayer is
 * first passed to CivilianReturn.struckTheLaw.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.factions.CivilianFaction;
import com.garrezo.akumalib.api.factions.CivilianReturn;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.entity.FactionHandler;

@Mixin(
        value = {FactionHandler.class},
        remap = false
)
public abstract class FactionHandlerMixin {
    @Inject(
            method = {"tryLowerLoyaltyFromStealing"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private static void akumalib$civilianLeftAlone(Player player, CallbackInfo info) {
        if (CivilianFaction.isCivilian(player)) {
            // Cancelling at HEAD returns from the void method before any of its body runs.
            info.cancel();
        } else {
            // Players that are not ServerPlayer instances reach the original without the
            // struckTheLaw call.
            if (player instanceof ServerPlayer sp) {
                CivilianReturn.struckTheLaw(sp);
            }
        }
    }
}
