// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: an entity's id, uuid, position and motion.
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
    /** xa, ya, za: the entity's motion in 1/8000 blocks per tick, written as shorts */
    private final int f_131461_;
    private final int f_131462_;
    private final int f_131463_;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.f_131461_ = (int) (entity.m_20184_().f_82479_ * 8000.0D);
        this.f_131462_ = (int) (entity.m_20184_().f_82480_ * 8000.0D);
        this.f_131463_ = (int) (entity.m_20184_().f_82481_ * 8000.0D);
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.m_130077_(uuid);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeShort(f_131461_);
        buf.writeShort(f_131462_);
        buf.writeShort(f_131463_);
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
