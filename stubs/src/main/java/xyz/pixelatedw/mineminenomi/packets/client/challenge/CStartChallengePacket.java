// Stand-in for the base mod's CStartChallengePacket: a client-to-server packet; its handler queues the server's work on the server thread (challenges are not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.challenge;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

public class CStartChallengePacket {
    public static void handle(CStartChallengePacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
