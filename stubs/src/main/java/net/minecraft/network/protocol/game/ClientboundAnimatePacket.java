// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAnimatePacket: an entity id and the animation it plays (0: swing main hand).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAnimatePacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final int action;

    public ClientboundAnimatePacket(Entity entity, int action) {
        this.id = entity.m_19879_();
        this.action = action;
    }

    public ClientboundAnimatePacket(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
        this.action = buf.readByte() & 0xFF;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeByte(action);
    }

    /** handleAnimate: no animation is drawn here, so the listener is not asked. */
    @Override
    public void m_5797_(ClientGamePacketListener listener) {
    }

    /** getId */
    public int m_132709_() {
        return id;
    }

    /** getAction */
    public int m_132710_() {
        return action;
    }
}
