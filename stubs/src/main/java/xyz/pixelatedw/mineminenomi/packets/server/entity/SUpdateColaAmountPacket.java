// Stand-in for the base mod's SUpdateColaAmountPacket: carries a player's cola amount to their client, which sets it on its copy.
package xyz.pixelatedw.mineminenomi.packets.server.entity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

/**
 * Carries a player's cola amount, or zero when the player has no stats, after their entity id. The
 * client calls alterCola with the sent amount minus its own, for example 5 - 3 = 2, so it ends at
 * the sent amount.
 */
public class SUpdateColaAmountPacket {
    private final int entityId;
    private final int cola;

    public SUpdateColaAmountPacket(Player player) {
        this.entityId = player.m_19879_();
        this.cola = EntityStatsCapability.get(player).map(IEntityStats::getCola).orElse(0);
    }

    private SUpdateColaAmountPacket(int entityId, int cola) {
        this.entityId = entityId;
        this.cola = cola;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public int getCola() {
        return this.cola;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.m_130130_(this.cola);
    }

    public static SUpdateColaAmountPacket decode(FriendlyByteBuf buf) {
        return new SUpdateColaAmountPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SUpdateColaAmountPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ModNetwork.clientEntity(message.entityId).flatMap(EntityStatsCapability::get)
                .ifPresent(stats -> stats.alterCola(message.cola - stats.getCola())));
        ctx.get().setPacketHandled(true);
    }
}
