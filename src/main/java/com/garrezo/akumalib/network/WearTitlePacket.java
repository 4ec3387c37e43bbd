/*
 * Carries a player's request to wear a title, or null, from the client to the server. handle
 * passes it, together with the sending player, to AkumaTitles.wearAsked through AkumaPackets.work.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.titles.AkumaTitles;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Demande de port d'un titre par le joueur ({@code title} peut être {@code null}). */
public class WearTitlePacket {
    @Nullable
    private final ResourceLocation title;

    public WearTitlePacket(@Nullable ResourceLocation title) {
        this.title = title;
    }

    public static void encode(WearTitlePacket message, FriendlyByteBuf buf) {
        // The nullable title goes through m_236821_ with a writer for the id, and decode must read
        // it back with m_236868_ in the matching form.
        buf.m_236821_(message.title, (b, t) -> b.m_130085_(t));
    }

    public static WearTitlePacket decode(FriendlyByteBuf buf) {
        return new WearTitlePacket(buf.m_236868_(FriendlyByteBuf::m_130281_));
    }

    public static void handle(WearTitlePacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        // Requests with no sending player are skipped but still marked handled.
        if (player != null) {
            AkumaPackets.work(context,
                    () -> AkumaTitles.wearAsked(player, message.title));
        }
        context.setPacketHandled(true);
    }
}
