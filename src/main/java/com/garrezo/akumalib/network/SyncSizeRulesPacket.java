/*
 * Sends the two race-size role toggles, slider first and then bases, and hands both to
 * RaceSizes.setClientRules together.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.events.RaceSizes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client sync of the race-size system's role toggles. */
public record SyncSizeRulesPacket(boolean slider, boolean bases) {

    /**
     * decode reads the two booleans in this same order.
     */
    public static void encode(SyncSizeRulesPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.slider);
        buf.writeBoolean(packet.bases);
    }

    public static SyncSizeRulesPacket decode(FriendlyByteBuf buf) {
        return new SyncSizeRulesPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SyncSizeRulesPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Both flags go in a single call, so they are updated together.
        AkumaPackets.work(ctx.get(), () -> RaceSizes.setClientRules(packet.slider, packet.bases));
        ctx.get().setPacketHandled(true);
    }
}
