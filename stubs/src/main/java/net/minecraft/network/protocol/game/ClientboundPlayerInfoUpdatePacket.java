// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket: players' tab-list entries (id and profile)
// as the player list adds them; the other actions (game mode, latency, display name) are not sent here. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ClientboundPlayerInfoUpdatePacket(List<Entry> f_244046_) implements Packet<ClientGamePacketListener> {
    /** An entry: the player's profile id and profile. */
    public record Entry(UUID f_244209_, GameProfile f_244162_) {
    }

    /** createPlayerInitializing: the entries adding these players */
    public static ClientboundPlayerInfoUpdatePacket m_247122_(Collection<ServerPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(players.stream().map(p -> new Entry(p.m_20148_(), p.m_36316_())).toList());
    }

    /** write: each entry's id and name */
    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_236828_(f_244046_, (out, entry) -> {
            out.m_130077_(entry.f_244209_());
            out.m_130070_(entry.f_244162_().getName());
        });
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_183560_(this);
    }
}
