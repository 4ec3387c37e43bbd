// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket: an entity's id and synced values. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public record ClientboundSetEntityDataPacket(int f_133143_, List<SynchedEntityData.DataValue<?>> f_252450_) implements Packet<ClientGamePacketListener> {
    /** write: the id and each value's id (the values themselves stay in this process) */
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(f_133143_);
        for (SynchedEntityData.DataValue<?> value : f_252450_) buf.writeByte(value.f_252469_());
        buf.writeByte(255);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6455_(this);
    }
}
