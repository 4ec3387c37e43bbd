/*
 * At the head of each tick, when the clientState fix is on, adds 1 to the sound's playTime before
 * the tick's own code reads it.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.audio.DrumsOfLiberationTickableSound;

// Advances the sound's play time by one every tick on the client.
@Mixin(DrumsOfLiberationTickableSound.class)
public abstract class DrumsOfLiberationTickableSoundMixin {

    /**
     * Not remapped, as the field belongs to the base mod rather than to Minecraft.
     */
    @Shadow(remap = false)
    private float playTime;

    @Inject(method = "tick", at = @At("HEAD"))
    private void akumalib$countTheTime(CallbackInfo ci) {
        if (BaseModClientFixes.clientState) {
            this.playTime += 1;
        }
    }
}
