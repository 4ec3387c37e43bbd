// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ServerboundUseItemPacket: a client's right-click with one hand's item,
// on no block. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public record ServerboundUseItemPacket(InteractionHand f_134705_) implements Packet<ServerGamePacketListener> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130068_(f_134705_);
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.m_5760_(this);
    }
}
