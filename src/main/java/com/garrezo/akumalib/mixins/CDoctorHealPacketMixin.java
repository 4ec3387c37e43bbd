/*
 * Runs the heal packet's work only when packetChecks is off or PacketChecks.mayBeHealedBy accepts
 * the sender together with the packet's entity id.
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

import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CDoctorHealPacket;

@Mixin(value = CDoctorHealPacket.class, remap = false)
public abstract class CDoctorHealPacketMixin {

   /**
    * Client-sent id of the entity asked for the heal, read from the packet instance in the static
    * handler.
    */
   @Shadow
   private int entityId;

   @Redirect(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"), require = 0)
   @Protection("a client can ask a heal of anything but a doctor")
   private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CDoctorHealPacket packet, Supplier<NetworkEvent.Context> supplier) {
      return context.enqueueWork(() -> {
         // The handler is static, so the cast through Object reaches the shadow field on the
         // packet being handled.
         CDoctorHealPacketMixin mixin = (CDoctorHealPacketMixin) (Object) packet;
         // A rejected packet is dropped silently. The queued task still finishes, so the returned
         // future completes either way.
         if (!BaseModFixes.packetChecks || PacketChecks.mayBeHealedBy(supplier.get().getSender(), mixin.entityId)) {
            runnable.run();
         }
      });
   }

}
