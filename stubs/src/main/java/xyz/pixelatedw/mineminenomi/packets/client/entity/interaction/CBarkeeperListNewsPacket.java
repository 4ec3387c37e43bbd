// Stand-in for the base mod's CBarkeeperListNewsPacket: a client-to-server packet; its handler queues the server's work on the server thread (the news list is not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

public class CBarkeeperListNewsPacket {
    public static void handle(CBarkeeperListNewsPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
