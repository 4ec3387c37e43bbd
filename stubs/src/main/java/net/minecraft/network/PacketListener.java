// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketListener: something packets are handled by.
package net.minecraft.network;

public interface PacketListener {
    /** isAcceptingMessages: whether the connection is open */
    boolean m_6198_();
}
