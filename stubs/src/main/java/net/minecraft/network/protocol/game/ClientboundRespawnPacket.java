// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundRespawnPacket: the client's player is made anew in the dimension sent
// (on a respawn or a change of dimension), keeping the data the flags name. Only the dimension and the flags are carried here. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientboundRespawnPacket implements Packet<ClientGamePacketListener> {
    /** KEEP_ATTRIBUTES */
    public static final byte f_263669_ = 1;
    /** KEEP_ENTITY_DATA */
    public static final byte f_263753_ = 2;
    /** KEEP_ALL_DATA */
    public static final byte f_263695_ = 3;
    private final ResourceKey<Level> dimension;
    private final byte dataToKeep;

    public ClientboundRespawnPacket(ResourceKey<Level> dimension, byte dataToKeep) {
        this.dimension = dimension;
        this.dataToKeep = dataToKeep;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130085_(dimension.m_135782_());
        buf.writeByte(dataToKeep);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7992_(this);
    }

    /** getDimension */
    public ResourceKey<Level> m_132963_() {
        return dimension;
    }

    /** shouldKeep(flag) */
    public boolean m_263566_(byte flag) {
        return (dataToKeep & flag) != 0;
    }
}
