/*
 * When BaseModFixes.lostItems is set, the private playerCounter of an AkumaNoMiEntity drops by one
 * each time stopSeenByPlayer returns.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.entities.AkumaNoMiEntity;

/**
 * Con lostItems, el contador de jugadores que ven la fruta baja cuando uno deja de verla.
 */
@Mixin(AkumaNoMiEntity.class)
public abstract class AkumaNoMiEntityMixin {

    @Shadow(remap = false) private int playerCounter;

    @Inject(method = "stopSeenByPlayer", at = @At("RETURN"))
    private void akumalib$oneViewerLess(ServerPlayer player, CallbackInfo ci) {
        // The > 0 guard keeps the counter from going negative; for example, a counter at 0 stays 0
        // if stopSeenByPlayer runs again.
        if (BaseModFixes.lostItems && this.playerCounter > 0)
            this.playerCounter--;
    }
}
