/*
 * Runs the equip packet's work only when packetChecks is off or PacketChecks.mayEquip accepts the
 * slot and ability id from the packet.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.mixins.Protection;
import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.PacketChecks;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.packets.client.ability.CEquipAbilityPacket;

@Mixin(value = CEquipAbilityPacket.class, remap = false)
public abstract class CEquipAbilityPacketMixin {

   /**
    * Slot index and ability id as the client sent them. Both go unchanged to mayEquip.
    */
   @Shadow
   private int slot;
   @Shadow
   private ResourceLocation abilityId;

   @Redirect(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"), require = 0)
   @Protection("a client can equip into a slot that does not exist, or a passive ability into a slot")
   private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CEquipAbilityPacket packet, Supplier<NetworkEvent.Context> supplier) {
      return context.enqueueWork(() -> {
         // The handler is static, so the cast through Object reaches the shadow fields on the
         // packet being handled.
         CEquipAbilityPacketMixin mixin = (CEquipAbilityPacketMixin) (Object) packet;
         // Unlike the other packet checks here, mayEquip takes no sender and judges only the slot
         // and the ability id.
         if (!BaseModFixes.packetChecks || PacketChecks.mayEquip(mixin.slot, mixin.abilityId)) {
            runnable.run();
         }
      });
   }

}
