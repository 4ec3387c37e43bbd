// Stand-in for the base mod's CFinishCCPacket: a client-to-server packet; its handler queues the server's work on the server thread (the character creator's choices are not applied here).
package xyz.pixelatedw.mineminenomi.packets.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CFinishCCPacket {
    private int factionId;
    private int raceId;
    private int styleId;
    private int subRaceId;

    public CFinishCCPacket() {
    }

    public CFinishCCPacket(int factionId, int raceId, int styleId, int subRaceId) {
        this.factionId = factionId;
        this.raceId = raceId;
        this.styleId = styleId;
        this.subRaceId = subRaceId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.factionId);
        buf.m_130130_(this.raceId);
        buf.m_130130_(this.styleId);
        buf.m_130130_(this.subRaceId);
    }

    public static CFinishCCPacket decode(FriendlyByteBuf buf) {
        return new CFinishCCPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(CFinishCCPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
