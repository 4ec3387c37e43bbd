// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddPlayerPacket: a player entity's id, profile id, position and rotation,
// the add packet the tracking sends for a player. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;

public class ClientboundAddPlayerPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final UUID playerId;
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;

    public ClientboundAddPlayerPacket(Player player) {
        this.entityId = player.m_19879_();
        this.playerId = player.m_36316_().getId();
        this.x = player.m_20185_();
        this.y = player.m_20186_();
        this.z = player.m_20189_();
        this.yRot = player.m_146908_();
        this.xRot = player.m_146909_();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130077_(playerId);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6079_(this);
    }

    /** getEntityId */
    public int m_132979_() { return entityId; }

    /** getPlayerId */
    public UUID m_132980_() { return playerId; }

    /** getX */
    public double m_132981_() { return x; }

    /** getY */
    public double m_132982_() { return y; }

    /** getZ */
    public double m_132983_() { return z; }

    /** getyRot */
    public float m_132984_() { return yRot; }

    /** getxRot */
    public float m_132985_() { return xRot; }
}
