// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket: an entity's id, position, rotation and ground state. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundTeleportEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;
    private final boolean onGround;

    public ClientboundTeleportEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        // Minecraft stores each rotation as a byte of 256ths of a turn (90 degrees becomes 64);
        // this stub keeps and writes the exact float.
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
        this.onGround = entity.m_20096_();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yRot);
        buf.writeFloat(xRot);
        buf.writeBoolean(onGround);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6008_(this);
    }

    /** getId */
    public int m_133545_() { return id; }

    /** getX */
    public double m_133546_() { return x; }

    /** getY */
    public double m_133547_() { return y; }

    /** getZ */
    public double m_133548_() { return z; }

    /** getyRot */
    public float m_133549_() { return yRot; }

    /** getxRot */
    public float m_133550_() { return xRot; }

    /** isOnGround */
    public boolean m_133551_() { return onGround; }
}
