/*
 * Checks the crew name of a create-crew packet inside the queued task, before the original work
 * runs, while packetChecks is on.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.PacketChecks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.ui.SimpleMessageScreenEvent;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.packets.client.crew.CCreateCrewPacket;

@Mixin(value = CCreateCrewPacket.class, remap = false)
public abstract class CCreateCrewPacketMixin {

   @Shadow
   private String name;

   @Redirect(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"), require = 0)
   @Protection("a client can create a crew with an empty name, or one whose place is taken")
   private static CompletableFuture<Void> akumalib$checkTheName(NetworkEvent.Context context, Runnable runnable, CCreateCrewPacket packet, Supplier<NetworkEvent.Context> supplier) {
      // Every outcome happens inside the queued task, so the returned future completes whether or
      // not the crew is made.
      return context.enqueueWork(() -> {
         if (!BaseModFixes.packetChecks) {
            runnable.run();
            return;
         }

         // Reads the name the client sent, through the shadow field of the packet being handled.
         String name = ((CCreateCrewPacketMixin) (Object) packet).name;

         if (!PacketChecks.isACrewName(name)) {
            // A name that isACrewName rejects is dropped with no message to the player.
            return;
         }

         ServerPlayer sender = supplier.get().getSender();

         // The taken-name test runs only with a known sender, since its message needs a player to
         // go to. With a null sender, the test is skipped and the work runs.
         if (sender != null && PacketChecks.isCrewNameTaken(name)) {
            // Tells the sender the name already exists, then returns without running the work.
            SimpleMessageScreenEvent event = new SimpleMessageScreenEvent();
            event.setTimeVisible(2 * 20);
            event.setMessage(ModI18n.CREW_MESSAGE_NAME_ALREADY_EXISTS);
            event.sendEvent(sender);
            return;
         }

         runnable.run();
      });
   }

}
