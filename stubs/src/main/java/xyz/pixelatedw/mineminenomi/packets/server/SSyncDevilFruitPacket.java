// Stand-in for the base mod's SSyncDevilFruitPacket: remembers the entity whose devil fruit data it would sync.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.LivingEntity;

public class SSyncDevilFruitPacket {
    private final int entityId;

    public SSyncDevilFruitPacket(LivingEntity entity) {
        this.entityId = entity.m_19879_();
    }

    public int getEntityId() {
        return this.entityId;
    }
}
