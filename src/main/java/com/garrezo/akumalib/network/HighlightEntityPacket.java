/*
 * Tells the client to outline one entity in a colour for a number of ticks, handing all three
 * values to ClientEntityHighlights.mark. That call goes through DistExecutor for the client side
 * only, so client classes are not reached on a server.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.client.ClientEntityHighlights;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: outline {@code entityId} with ARGB {@code argb} for {@code ticks}. */
public record HighlightEntityPacket(int entityId, int ticks, int argb) {

    public static void encode(HighlightEntityPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        buf.m_130130_(packet.ticks);
        // The colour uses writeInt's fixed four bytes, so every 32-bit value survives, including
        // opaque colours like 0xFF00FF00 that are negative as an int.
        buf.writeInt(packet.argb);
    }

    public static HighlightEntityPacket decode(FriendlyByteBuf buf) {
        return new HighlightEntityPacket(buf.m_130242_(), buf.m_130242_(), buf.readInt());
    }

    public static void handle(HighlightEntityPacket packet, Supplier<NetworkEvent.Context> ctx) {
        AkumaPackets.work(ctx.get(), () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientEntityHighlights.mark(packet.entityId, packet.ticks, packet.argb)));
        ctx.get().setPacketHandled(true);
    }
}
