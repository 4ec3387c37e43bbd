// Stand-in for the base mod's CTrainerResetTreePacket: a client-to-server packet; its handler queues the server's work on the server thread (ability trees are not simulated).
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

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

    public static void handle(CTrainerResetTreePacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
