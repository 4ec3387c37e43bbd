// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket: an entity's id and, for each attribute
// sent, its base value and modifiers at the time of sending. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class ClientboundUpdateAttributesPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final List<AttributeSnapshot> attributes = new ArrayList<>();

    public ClientboundUpdateAttributesPacket(int entityId, Collection<AttributeInstance> instances) {
        this.entityId = entityId;
        for (AttributeInstance instance : instances) {
            attributes.add(new AttributeSnapshot(instance.m_22099_(), instance.m_22115_(), List.copyOf(instance.m_22122_())));
        }
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130130_(attributes.size());
        for (AttributeSnapshot a : attributes) {
            buf.writeDouble(a.m_133601_());
            buf.m_130130_(a.m_133602_().size());
        }
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5692_(this);
    }

    /** getEntityId */
    public int m_133588_() { return entityId; }

    /** getValues */
    public List<AttributeSnapshot> m_133591_() { return attributes; }

    /** One attribute as sent: getAttribute, getBase, getModifiers. */
    public record AttributeSnapshot(Attribute m_133600_, double m_133601_, Collection<AttributeModifier> m_133602_) {
    }
}
