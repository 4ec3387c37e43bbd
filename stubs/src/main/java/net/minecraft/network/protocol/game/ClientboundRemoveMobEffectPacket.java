// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket: an entity's id and the effect it lost. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;

public record ClientboundRemoveMobEffectPacket(int f_132894_, MobEffect f_132895_) implements Packet<ClientGamePacketListener> {
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(f_132894_);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7271_(this);
    }
}
