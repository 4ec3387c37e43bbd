/*
 * Forwards the position of each block update the client level sends to
 * BlockZoneOverlayRenderer.blockChanged, before the level's own handling.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.events.client.BlockZoneOverlayRenderer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Tells the block zone overlay about every block update on the client.
@Mixin(ClientLevel.class)
public abstract class ClientLevelOverlayMixin {

    /**
     * The old and new states and the flags are ignored; only the position is passed on.
     */
    @Inject(method = "sendBlockUpdated", at = @At("HEAD"))
    private void akumalib$overlayBlockChanged(BlockPos blockPos, BlockState oldState, BlockState newState, int flags,
            CallbackInfo ci) {
        BlockZoneOverlayRenderer.blockChanged(blockPos);
    }
}
