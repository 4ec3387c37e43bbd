// Stand-in for the base mod's CSellToTraderPacket: a client-to-server packet; its handler queues the server's work on the server thread (the trade itself is not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.trade;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CSellToTraderPacket {
    private int traderId;
    private int amount;

    public CSellToTraderPacket() {
    }

    public CSellToTraderPacket(int traderId, int amount) {
        this.traderId = traderId;
        this.amount = amount;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.traderId);
        buffer.writeInt(this.amount);
    }

    public static CSellToTraderPacket decode(FriendlyByteBuf buffer) {
        CSellToTraderPacket msg = new CSellToTraderPacket();
        msg.traderId = buffer.readInt();
        msg.amount = buffer.readInt();
        return msg;
    }

    public static void handle(CSellToTraderPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
