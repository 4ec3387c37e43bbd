// Stand-in for the base mod's CDoctorHealPacket: a client asks a doctor to heal them; on the server the sender's health is restored for
// whatever entity the id names (the base mod does not check it is a doctor).
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class CDoctorHealPacket {
    private int entityId;

    public CDoctorHealPacket() {
    }

    public CDoctorHealPacket(int entityId) {
        this.entityId = entityId;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
    }

    public static CDoctorHealPacket decode(FriendlyByteBuf buffer) {
        CDoctorHealPacket msg = new CDoctorHealPacket();
        msg.entityId = buffer.readInt();
        return msg;
    }

    public static void handle(CDoctorHealPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && player.m_9236_().m_6815_(message.entityId) != null) {
                    player.m_21153_(player.m_21233_());
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
