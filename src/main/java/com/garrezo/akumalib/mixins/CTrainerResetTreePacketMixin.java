/*
 * Wraps the runnable that handle queues and checks, on the same task, that the sender may reset
 * the tree at the entity the packet names. PacketChecks.mayResetTreeAt gets the sender and the
 * shadowed entityId. A refusal while packetChecks is on drops the runnable, so the reset never
 * happens; otherwise the original handler runs unchanged.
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

import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CTrainerResetTreePacket;

// Only resets the ability tree when the server agrees the named entity allows it.
@Mixin(value = CTrainerResetTreePacket.class, remap = false)
public abstract class CTrainerResetTreePacketMixin {

    /**
     * Aliases the packet's private entity id, so the check reads the same id the handler will use.
     */
    @Shadow
    private int entityId;


    @Redirect(
            method = "handle",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 0
    )
    @Protection("a client can ask an ability tree reset of anything but a trainer")
    private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CTrainerResetTreePacket packet, Supplier<NetworkEvent.Context> ctx) {
        return context.enqueueWork(() -> {
            // The cast through Object works because the packet class carries this mixin at
            // runtime.
            CTrainerResetTreePacketMixin it = (CTrainerResetTreePacketMixin) (Object) packet;
            if (BaseModFixes.packetChecks && !PacketChecks.mayResetTreeAt(ctx.get().getSender(), it.entityId)) return;
            runnable.run();
        });
    }

}
