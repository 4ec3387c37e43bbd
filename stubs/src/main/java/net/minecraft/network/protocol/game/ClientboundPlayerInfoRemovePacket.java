// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket: the profile ids of players taken off the tab list.
// (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> f_244442_) implements Packet<ClientGamePacketListener> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_236828_(f_244442_, FriendlyByteBuf::m_130077_);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_245012_(this);
    }
}
