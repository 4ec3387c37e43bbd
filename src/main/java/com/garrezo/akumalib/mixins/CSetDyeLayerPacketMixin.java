/*
 * Wraps the queued handler of the dye layer packet. When packetChecks is on and the packet has a
 * sender, the layer id is first stored for that player with DyeLayers.choose, and then the
 * original handler runs. Nothing is rejected here, so the original handling always goes on with
 * the layer as sent.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.DyeLayers;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.packets.client.ui.CSetDyeLayerPacket;

// Records the chosen dye layer against the sending player before the packet is handled.
@Mixin(value = CSetDyeLayerPacket.class, remap = false)
public abstract class CSetDyeLayerPacketMixin {

    @Shadow
    private int layer;


    /**
     * require = 0 keeps loading going if handle has no such call.
     */
    @Redirect(
            method = "handle",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 0
    )
    private static CompletableFuture<Void> akumalib$theLayerIsThePlayers(NetworkEvent.Context context, Runnable runnable, CSetDyeLayerPacket packet, Supplier<NetworkEvent.Context> ctx) {
        return context.enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is no player to record against, so only the original runnable
            // runs.
            if (BaseModFixes.packetChecks && player != null)
                DyeLayers.choose(player, ((CSetDyeLayerPacketMixin) (Object) packet).layer);
            runnable.run();
        });
    }

}
