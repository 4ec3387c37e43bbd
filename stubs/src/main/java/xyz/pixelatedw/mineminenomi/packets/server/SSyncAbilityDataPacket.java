// Stand-in for the base mod's SSyncAbilityDataPacket: remembers the player whose ability data it would sync.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

public class SSyncAbilityDataPacket {
    private final int entityId;

    public SSyncAbilityDataPacket(Player player) {
        this.entityId = player.m_19879_();
    }

    public int getEntityId() {
        return this.entityId;
    }
}
