/*
 * Skips the base mod's passive haki restore for a player whenever HakiCost reports one of this
 * mod's forms on, so haki refills only while no form is active.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.HakiCost;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.entity.StatsRestoreHandler;

/** While one of this mod's forms is on, the player's haki is not restored passively.
 */
@Mixin(value = StatsRestoreHandler.class, remap = false)
public abstract class HakiRestoreMixin {

    @Inject(method = "restoreHakiPassively", at = @At("HEAD"), cancellable = true)
    private static void akumalib$noRestWhileAFormPays(Player player, CallbackInfo info) {
        if (HakiCost.hasFormOn(player)) {
            // Cancelling at HEAD skips the whole method body, so no part of the restore runs on
            // this call.
            info.cancel();
        }
    }

}
