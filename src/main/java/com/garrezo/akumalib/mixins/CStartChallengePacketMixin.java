/*
 * Wraps the runnable that handle queues, so PacketChecks.mayStartChallenge sees the sender on the
 * same queued task. A refusal while packetChecks is on drops the runnable, and the challenge never
 * starts. No packet fields are read, so the check depends on the sender alone.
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

import xyz.pixelatedw.mineminenomi.packets.client.challenge.CStartChallengePacket;

// Only starts the challenge when the server agrees the sender may start one.
@Mixin(value = CStartChallengePacket.class, remap = false)
public abstract class CStartChallengePacketMixin {

    /**
     * The captured ctx is handle's own argument, used to reach the sender. require = 0 tolerates a
     * handle without this call.
     */
    @Redirect(
            method = "handle",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/network/NetworkEvent$Context;enqueueWork(Ljava/lang/Runnable;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 0
    )
    @Protection("a client can start a challenge in combat or from inside a challenge")
    private static CompletableFuture<Void> akumalib$checkOnTheServer(NetworkEvent.Context context, Runnable runnable, CStartChallengePacket packet, Supplier<NetworkEvent.Context> ctx) {
        return context.enqueueWork(() -> {
            if (BaseModFixes.packetChecks && !PacketChecks.mayStartChallenge(ctx.get().getSender())) return;
            runnable.run();
        });
    }

}
