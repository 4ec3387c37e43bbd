// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: an entity's id, uuid and position.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final double x;
    private final double y;
    private final double z;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.m_130077_(uuid);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5620_(this);
    }

    /** getId */
    public int m_131496_() {
        return id;
    }
}
