// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's server connection;
// sent packets are kept in a list the host can read, nothing goes to a socket; the in-process client's connection hands each clientbound packet to
// that client's listener at once, as the integrated server's local connection does.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl implements PacketListener {
    /** player: the respawned player takes the connection over */
    public ServerPlayer f_9743_;
    private final MinecraftServer server;
    private final List<Packet<?>> sent = new ArrayList<>();
    private boolean connected = true;
    /** f_9740_ (SRG id a guess) */
    private Vec3 f_9740_;
    /** f_9737_ (SRG id a guess) */
    private int f_9737_;
    private Vec3 lastGoodPosition;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.f_9743_ = player;
    }

    /** teleport(x, y, z, yaw, pitch, relative): moves the player there; the relative set only shapes the packet, which is not sent here */
    public void m_9780_(double x, double y, double z, float yaw, float pitch, java.util.Set<net.minecraft.world.entity.RelativeMovement> relative) {
        f_9743_.m_7678_(x, y, z, yaw, pitch);
    }

    /** Host side: the listener of the in-process client at the other end of this connection; null for a player whose client is elsewhere. */
    public net.minecraft.network.protocol.game.ClientGamePacketListener client;

    /** send: a clientbound packet (the game's protocol knows the direction of each; a packet of a Serverbound class is not handled) reaches the client */
    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        if (!connected) return;
        sent.add(packet);
        if (client != null && !packet.getClass().getSimpleName().startsWith("Serverbound")) {
            net.minecraftforge.fml.util.thread.EffectiveSide.runAs(net.minecraftforge.fml.LogicalSide.CLIENT, () -> {
                ((Packet<net.minecraft.network.protocol.game.ClientGamePacketListener>) packet).m_5797_(client);
                return null;
            });
        }
    }

    /** The packets sent so far, oldest first. */
    public List<Packet<?>> sentPackets() {
        return sent;
    }

    /** resetPosition: the player's current position becomes the last known good one */
    public void m_9953_() {
        this.lastGoodPosition = f_9743_.m_20182_();
    }

    @Override
    public boolean m_6198_() {
        return connected;
    }

    /** connection */
    public final net.minecraft.network.Connection f_9742_ = new net.minecraft.network.Connection();
}
