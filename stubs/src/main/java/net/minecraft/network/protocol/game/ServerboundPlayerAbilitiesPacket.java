// Stand-in for Minecraft 1.20.1's ServerboundPlayerAbilitiesPacket: the client telling the server whether it flies.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

public class ServerboundPlayerAbilitiesPacket implements Packet<ServerGamePacketListener> {
    private final boolean flying;

    public ServerboundPlayerAbilitiesPacket(Abilities abilities) {
        this.flying = abilities.f_35935_;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeBoolean(this.flying);
    }

    /**
     * Empty here; Minecraft passes the packet to the listener's abilities handler.
     */
    @Override
    public void m_5797_(ServerGamePacketListener listener) {
    }
}
