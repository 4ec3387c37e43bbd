// Stand-in for the base mod's CSellToTraderPacket: a client offers an amount of goods to a Skypiean trader; only the packet's data exists here (the trade itself is not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.trade;

import net.minecraft.network.FriendlyByteBuf;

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
}
