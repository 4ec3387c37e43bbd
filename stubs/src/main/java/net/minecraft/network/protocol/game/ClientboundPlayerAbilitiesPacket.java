// Stand-in for Minecraft 1.20.1's ClientboundPlayerAbilitiesPacket: the player abilities (flying, instabuild, ...) sent to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

/**
 * Writes four booleans, not Minecraft's flag byte and two speeds; handling calls no listener.
 */
public class ClientboundPlayerAbilitiesPacket implements Packet<ClientGamePacketListener> {
    private final Abilities abilities;

    public ClientboundPlayerAbilitiesPacket(Abilities abilities) {
        this.abilities = abilities;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeBoolean(this.abilities.f_35934_);
        buf.writeBoolean(this.abilities.f_35935_);
        buf.writeBoolean(this.abilities.f_35936_);
        buf.writeBoolean(this.abilities.f_35937_);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
    }
}
