// Stand-in for the base mod's CUpdateInventoryPagePacket: a client turns the inventory page of a White Walkie; on the server the walkie goes to that page and reopens its inventory.
package xyz.pixelatedw.mineminenomi.packets.client.entity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WhiteWalkieEntity;

public class CUpdateInventoryPagePacket {
    private int entityId;
    private int pageId;

    public CUpdateInventoryPagePacket() {
    }

    public CUpdateInventoryPagePacket(int entityId, int pageId) {
        this.entityId = entityId;
        this.pageId = pageId;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
        buffer.writeInt(this.pageId);
    }

    public static CUpdateInventoryPagePacket decode(FriendlyByteBuf buffer) {
        CUpdateInventoryPagePacket msg = new CUpdateInventoryPagePacket();
        msg.entityId = buffer.readInt();
        msg.pageId = buffer.readInt();
        return msg;
    }

    public static void handle(CUpdateInventoryPagePacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && player.m_9236_().m_6815_(message.entityId) instanceof WhiteWalkieEntity walkie) {
                    walkie.setInventoryPage(message.pageId);
                    walkie.openInventory(player);
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
