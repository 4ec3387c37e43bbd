// Stand-in for the base mod's CBarkeeperListRumorsPacket: a client asks a barkeeper for rumours; the base mod's answer is not simulated.
package xyz.pixelatedw.mineminenomi.packets.client.entity.interaction;

import java.util.function.Supplier;
import net.minecraftforge.network.NetworkEvent;

public class CBarkeeperListRumorsPacket {
    private final int entityId;

    public CBarkeeperListRumorsPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void handle(CBarkeeperListRumorsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
