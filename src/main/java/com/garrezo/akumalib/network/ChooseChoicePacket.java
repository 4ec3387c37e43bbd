/*
 * Carries a player's pick of one button on an open choice screen from client to server, where
 * handle passes the screen id and button index to ChoiceScreens.choose. encode writes the id and
 * then the index, and decode reads them back in that same order, so the two methods must change
 * together.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.ChoiceScreens;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: the player picked button {@code index} on the open screen. */
public record ChooseChoicePacket(ResourceLocation id, int index) {

    public static void encode(ChooseChoicePacket packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.id);
        buf.m_130130_(packet.index);
    }

    public static ChooseChoicePacket decode(FriendlyByteBuf buf) {
        return new ChooseChoicePacket(buf.m_130281_(), buf.m_130242_());
    }

    /**
     * With no sending player the work is skipped, but the packet is still marked handled.
     */
    public static void handle(ChooseChoicePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            AkumaPackets.work(context, () -> ChoiceScreens.choose(player, packet.id, packet.index));
        }
        context.setPacketHandled(true);
    }
}
