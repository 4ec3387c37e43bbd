// Stand-in for the base mod's CCreateCrewPacket: a client asks to found a crew under a name; on the server the sender founds it and joins it.
package xyz.pixelatedw.mineminenomi.packets.client.crew;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;

public class CCreateCrewPacket {
    private String name;

    public CCreateCrewPacket() {
    }

    public CCreateCrewPacket(String name) {
        this.name = name;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(this.name);
    }

    public static CCreateCrewPacket decode(FriendlyByteBuf buffer) {
        CCreateCrewPacket msg = new CCreateCrewPacket();
        msg.name = buffer.m_130277_();
        return msg;
    }

    public static void handle(CCreateCrewPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) {
                    return;
                }
                Crew crew = new Crew(message.name);
                crew.addMember(player.m_20148_());
                FactionsWorldData.get().addCrew(crew);
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
