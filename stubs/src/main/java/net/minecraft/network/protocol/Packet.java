// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet: a message that writes itself to a buffer and is handled by a listener.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    /** write */
    void m_5779_(FriendlyByteBuf buf);

    /** handle */
    void m_5797_(T listener);
}
