// Stand-in for the base mod's SSyncEntityStatsPacket: names the entity whose stats it would sync; the stand-in's stats have no
// saved form, so nothing more is carried.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class SSyncEntityStatsPacket {
    private final int entityId;

    public SSyncEntityStatsPacket(LivingEntity entity) {
        this(entity.m_19879_());
    }

    private SSyncEntityStatsPacket(int entityId) {
        this.entityId = entityId;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
    }

    public static SSyncEntityStatsPacket decode(FriendlyByteBuf buf) {
        return new SSyncEntityStatsPacket(buf.m_130242_());
    }

    /** No stats are carried, so the client has nothing to copy. */
    public static void handle(SSyncEntityStatsPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
