/*
 * Replaces the enqueueWork call in the packet's handle with one that queues a wrapper around the
 * original work. While packetChecks is on, the wrapper runs the work only if
 * PacketChecks.mayAskForNews accepts the sending player. A rejected packet is dropped with no
 * reply.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.PacketChecks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListNewsPacket;

@Mixin(value = CBarkeeperListNewsPacket.class, remap = false)
public abstract class CBarkeeperListNewsPacketMixin {

   @Redirect(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"), require = 0)
   @Protection("a client can ask for news away from any barkeeper")
   private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CBarkeeperListNewsPacket packet, Supplier<NetworkEvent.Context> supplier) {
      // The check runs inside the queued task, as the original work would, and the returned future
      // completes whether or not the work ran.
      return context.enqueueWork(() -> {
         // The sender comes from the supplier and goes to mayAskForNews as is, even when it is
         // null.
         if (!BaseModFixes.packetChecks || PacketChecks.mayAskForNews(supplier.get().getSender())) {
            runnable.run();
         }
      });
   }

}
