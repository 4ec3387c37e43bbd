// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket: one slot of a menu (by the menu's id)
// as the server now holds it. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int f_131978_, int f_131979_, ItemStack f_131980_) implements Packet<ClientGamePacketListener> {
    /** A copy of the stack is sent, as the packet's buffer would carry it. */
    public ClientboundContainerSetSlotPacket {
        f_131980_ = f_131980_.m_41777_();
    }

    /** write: the menu's id and the slot (the stack itself stays in this process) */
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeByte(f_131978_);
        buf.writeShort(f_131979_);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5735_(this);
    }
}
