// Stand-in for the base mod's CTrainerResetTreePacket: a client asks a trainer to reset their ability tree; only the packet's data exists here (ability trees are not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import net.minecraft.network.FriendlyByteBuf;

public class CTrainerResetTreePacket {
    private int entityId;

    public CTrainerResetTreePacket() {
    }

    public CTrainerResetTreePacket(int entityId) {
        this.entityId = entityId;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
    }

    public static CTrainerResetTreePacket decode(FriendlyByteBuf buffer) {
        CTrainerResetTreePacket msg = new CTrainerResetTreePacket();
        msg.entityId = buffer.readInt();
        return msg;
    }
}
