// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSoundEntityPacket: the packet that plays a sound at an entity; nothing is written or played here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundSoundEntityPacket implements Packet<ClientGamePacketListener> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
    }
}
