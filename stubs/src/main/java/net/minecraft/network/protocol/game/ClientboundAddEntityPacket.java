// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: an entity's id, uuid, type, position, rotation and motion. (SRG ids of the getters added for the client's handling are guesses.)
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final net.minecraft.world.entity.EntityType<?> type;
    private final float yRot;
    private final float xRot;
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
        this.type = entity.m_6095_();
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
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

    /** getUUID */
    public UUID m_131500_() { return uuid; }

    /** getType */
    public net.minecraft.world.entity.EntityType<?> m_131508_() { return type; }

    /** getX */
    public double m_131501_() { return x; }

    /** getY */
    public double m_131502_() { return y; }

    /** getZ */
    public double m_131503_() { return z; }

    /** getXa, getYa, getZa: the motion in blocks per tick */
    public net.minecraft.world.phys.Vec3 motion() { return new net.minecraft.world.phys.Vec3(f_131461_ / 8000.0D, f_131462_ / 8000.0D, f_131463_ / 8000.0D); }

    /** getYRot */
    public float m_131510_() { return yRot; }

    /** getXRot */
    public float m_131509_() { return xRot; }
}
