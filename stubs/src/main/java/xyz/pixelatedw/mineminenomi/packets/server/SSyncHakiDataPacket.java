// Stand-in for the base mod's SSyncHakiDataPacket: remembers the entity whose haki data it would sync.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.LivingEntity;

public class SSyncHakiDataPacket {
    private final int entityId;

    public SSyncHakiDataPacket(LivingEntity entity) {
        this.entityId = entity.m_19879_();
    }
}
