// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ServerGamePacketListener: what handles packets sent by a client.
// (SRG ids of the handlers are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
    /** handleInteract */
    void m_6946_(ServerboundInteractPacket packet);

    /** handleUseItemOn */
    void m_6371_(ServerboundUseItemOnPacket packet);

    /** handleUseItem */
    void m_5760_(ServerboundUseItemPacket packet);

    /** handleContainerClose */
    void m_5914_(ServerboundContainerClosePacket packet);
}
