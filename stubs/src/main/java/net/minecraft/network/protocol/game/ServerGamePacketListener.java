// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ServerGamePacketListener: what handles packets sent by a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
}
