/*
 * Wraps the runnable that handle queues, so the trade check runs on the same queued task. When
 * packetChecks is on and PacketChecks.maySell rejects the sender, trader id and amount, the
 * runnable is dropped and no sale happens. With packetChecks off, the original handler always
 * runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.PacketChecks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.packets.client.trade.CSellToTraderPacket;

// Only handles the sale when the server agrees the sender may sell to that trader.
@Mixin(value = CSellToTraderPacket.class, remap = false)
public abstract class CSellToTraderPacketMixin {

    @Shadow
    private int traderId;
    @Shadow
    private int amount;


    /**
     * Swaps the enqueueWork call in handle. The packet and ctx parameters are handle's arguments,
     * captured after the call's own. require = 0 lets loading go on when that call is not found.
     */
    @Redirect(
            method = "handle",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 0
    )
    @Protection("a client can sell dirt the Skypiean trader no longer takes, or less than one block")
    private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CSellToTraderPacket packet, Supplier<NetworkEvent.Context> ctx) {
        return context.enqueueWork(() -> {
            CSellToTraderPacketMixin it = (CSellToTraderPacketMixin) (Object) packet;
            if (BaseModFixes.packetChecks && !PacketChecks.maySell(ctx.get().getSender(), it.traderId, it.amount)) return;
            runnable.run();
        });
    }

}
