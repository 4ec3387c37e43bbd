// Stand-in for the base mod's SSyncEntityStatsPacket: remembers the entity whose stats it would sync.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.LivingEntity;

public class SSyncEntityStatsPacket {
    private final int entityId;

    public SSyncEntityStatsPacket(LivingEntity entity) {
        this.entityId = entity.m_19879_();
    }

    public int getEntityId() {
        return this.entityId;
    }
}
