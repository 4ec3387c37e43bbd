// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ServerboundContainerClosePacket: the client closed the menu of that id.
// (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundContainerClosePacket(int f_134445_) implements Packet<ServerGamePacketListener> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeByte(f_134445_);
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.m_5914_(this);
    }
}
