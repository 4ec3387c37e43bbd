// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket: the ids of entities the client no longer sees. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    private final int[] entityIds;

    public ClientboundRemoveEntitiesPacket(int... entityIds) {
        this.entityIds = entityIds;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityIds.length);
        for (int id : entityIds) buf.m_130130_(id);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_182047_(this);
    }

    /** getEntityIds */
    public int[] m_182730_() {
        return entityIds;
    }
}
