// Stand-in for the base mod's SSyncQuestDataPacket: carries a player's quest data to their client; the stand-in keeps no quest
// data, so only the player's id is carried.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class SSyncQuestDataPacket {
    private final int entityId;

    public SSyncQuestDataPacket(Player player) {
        this(player.m_19879_());
    }

    private SSyncQuestDataPacket(int entityId) {
        this.entityId = entityId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
    }

    public static SSyncQuestDataPacket decode(FriendlyByteBuf buf) {
        return new SSyncQuestDataPacket(buf.m_130242_());
    }

    /** No quest data is carried, so the client has nothing to copy. */
    public static void handle(SSyncQuestDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
