// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket: an entity's id and one effect as it now is. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffectInstance effect;

    /** The effect's state when sent (a copy; later changes on the server are not seen until sent again). */
    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {
        this.entityId = entityId;
        this.effect = new MobEffectInstance(effect);
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130130_(effect.m_19557_());
        buf.writeByte(effect.m_19564_());
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7915_(this);
    }

    /** getEntityId */
    public int m_133674_() { return entityId; }

    /** The effect as sent, a fresh copy for the client to keep. */
    public MobEffectInstance effect() { return new MobEffectInstance(effect); }
}
