/*
 * Puts the buy packet's work behind PacketChecks.mayBuy while packetChecks is on. The check uses
 * the packet's trader id, item stack and amount, read through shadow fields.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.PacketChecks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.packets.client.trade.CBuyFromTraderPacket;

@Mixin(value = CBuyFromTraderPacket.class, remap = false)
public abstract class CBuyFromTraderPacketMixin {

   /**
    * These shadow fields mirror the values decoded from the client's packet, and they are only
    * read from the packet being handled.
    */
   @Shadow
   private int traderId;
   @Shadow
   private ItemStack stack;
   @Shadow
   private int amount;

   @Redirect(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"), require = 0)
   @Protection("a client can buy from a trader that does not deal with the player, with no room in the inventory")
   private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CBuyFromTraderPacket packet, Supplier<NetworkEvent.Context> supplier) {
      return context.enqueueWork(() -> {
         // The handler is static, so the packet argument is cast to this mixin type to reach the
         // shadow fields. The cast goes through Object because the two types are unrelated at
         // compile time.
         CBuyFromTraderPacketMixin mixin = (CBuyFromTraderPacketMixin) (Object) packet;
         // The check sees the sender together with all three values as the client sent them,
         // before any purchase runs. A rejected packet is dropped silently.
         if (!BaseModFixes.packetChecks || PacketChecks.mayBuy(supplier.get().getSender(), mixin.traderId, mixin.stack, mixin.amount)) {
            runnable.run();
         }
      });
   }

}
