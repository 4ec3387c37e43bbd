// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket: an entity id and its motion.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    /** xa, ya, za: the motion in 1/8000 blocks per tick, written as shorts */
    private final int f_133177_;
    private final int f_133178_;
    private final int f_133179_;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.m_19879_(), entity.m_20184_());
    }

    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        // Minecraft clamps each axis to ±3.9 first; this stub does not, so 5.0 gives 40000, which
        // writeShort truncates to -25536.
        this.f_133177_ = (int) (motion.f_82479_ * 8000.0D);
        this.f_133178_ = (int) (motion.f_82480_ * 8000.0D);
        this.f_133179_ = (int) (motion.f_82481_ * 8000.0D);
    }

    public ClientboundSetEntityMotionPacket(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
        this.f_133177_ = buf.readShort();
        this.f_133178_ = buf.readShort();
        this.f_133179_ = buf.readShort();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeShort(f_133177_);
        buf.writeShort(f_133178_);
        buf.writeShort(f_133179_);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7365_(this);
    }

    /** getId */
    public int m_133192_() {
        return id;
    }

    /** The motion carried. */
    public Vec3 motion() {
        return new Vec3(f_133177_ / 8000.0D, f_133178_ / 8000.0D, f_133179_ / 8000.0D);
    }
}
