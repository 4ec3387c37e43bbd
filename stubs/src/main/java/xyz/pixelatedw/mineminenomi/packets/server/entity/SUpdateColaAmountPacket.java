// Stand-in for the base mod's SUpdateColaAmountPacket: carries a player's cola amount to their client.
package xyz.pixelatedw.mineminenomi.packets.server.entity;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class SUpdateColaAmountPacket {
    private final int entityId;
    private final int cola;

    public SUpdateColaAmountPacket(Player player) {
        this.entityId = player.m_19879_();
        this.cola = EntityStatsCapability.get(player).map(IEntityStats::getCola).orElse(0);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public int getCola() {
        return this.cola;
    }
}
