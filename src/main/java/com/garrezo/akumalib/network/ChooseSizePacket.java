/*
 * Sends the size slider value from client to server, where handle gives it to RaceSizes.choose for
 * the sending player. The value travels as a raw double and is neither clamped nor checked in this
 * packet.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.events.RaceSizes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ChooseSizePacket {
    private final double slider;

    public ChooseSizePacket(double slider) {
        this.slider = slider;
    }

    public static void encode(ChooseSizePacket message, FriendlyByteBuf buffer) {
        buffer.writeDouble(message.slider);
    }

    public static ChooseSizePacket decode(FriendlyByteBuf buffer) {
        return new ChooseSizePacket(buffer.readDouble());
    }

    public static void handle(ChooseSizePacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        // A null sender skips the work, but the packet is still marked handled either way.
        if (player != null) AkumaPackets.work(context, () -> RaceSizes.choose(player, message.slider));
        context.setPacketHandled(true);
    }
}
