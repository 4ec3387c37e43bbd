// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's server connection;
// sent packets are kept in a list the host can read, nothing goes to a socket; the in-process client's connection hands each clientbound packet to
// that client's listener at once, as the integrated server's local connection does; the packets a client sends are handled here (a use on an
// entity or a block, a closed menu).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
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

    /** handleInteract: the player, its shift key down as the packet says, interacts with the entity of that id in its level (interactOn);
     *  reach and the attack kind are left out */
    @Override
    public void m_6946_(ServerboundInteractPacket packet) {
        f_9743_.m_20260_(packet.m_134061_());
        net.minecraft.world.entity.Entity target = packet.m_179603_(f_9743_.m_284548_());
        if (target != null) f_9743_.m_36157_(target, packet.hand());
    }

    /** handleUseItemOn: the player's game mode uses the held item on the block hit; reach and the block updates sent back are left out */
    @Override
    public void m_6371_(ServerboundUseItemOnPacket packet) {
        f_9743_.f_8941_.m_7179_(f_9743_, f_9743_.m_284548_(), f_9743_.m_21120_(packet.m_134703_()), packet.m_134703_(), packet.m_134706_());
    }

    /** handleUseItem: the player's game mode uses the item in that hand */
    @Override
    public void m_5760_(net.minecraft.network.protocol.game.ServerboundUseItemPacket packet) {
        f_9743_.f_8941_.m_6261_(f_9743_, f_9743_.m_284548_(), f_9743_.m_21120_(packet.f_134705_()), packet.f_134705_());
    }

    /** handleContainerClose: the player's open menu closes */
    @Override
    public void m_5914_(ServerboundContainerClosePacket packet) {
        f_9743_.m_9230_();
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
