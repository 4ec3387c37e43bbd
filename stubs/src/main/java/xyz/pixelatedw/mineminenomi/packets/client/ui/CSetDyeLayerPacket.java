// Stand-in for the base mod's CSetDyeLayerPacket: a client picks which colour layer of an item the dye recipes colour; only the packet's data exists here (where the base mod keeps the choice is not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.ui;

import net.minecraft.network.FriendlyByteBuf;

public class CSetDyeLayerPacket {
    private int layer;

    public CSetDyeLayerPacket() {
    }

    public CSetDyeLayerPacket(int layer) {
        this.layer = layer;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.layer);
    }

    public static CSetDyeLayerPacket decode(FriendlyByteBuf buffer) {
        CSetDyeLayerPacket msg = new CSetDyeLayerPacket();
        msg.layer = buffer.readInt();
        return msg;
    }
}
