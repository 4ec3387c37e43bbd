// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket: a changed block's position and new state.
// (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos f_131731_, BlockState f_131732_) implements Packet<ClientGamePacketListener> {
    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) {
        this(pos.m_7949_(), level.m_8055_(pos));
    }

    /** write: the position (the state itself stays in this process) */
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130064_(f_131731_);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6773_(this);
    }
}
