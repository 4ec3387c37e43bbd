/*
 * Asks the server to craft a profession recipe by id for the sending player, passing the id to
 * Workstations.craft through AkumaPackets.work. Only the id crosses the wire, and this packet
 * makes no check on it.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.workstations.Workstations;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CraftProfessionRecipePacket {
    private final ResourceLocation recipeId;

    public CraftProfessionRecipePacket(ResourceLocation recipeId) {
        this.recipeId = recipeId;
    }

    public static void encode(CraftProfessionRecipePacket message, FriendlyByteBuf buffer) {
        buffer.m_130085_(message.recipeId);
    }

    public static CraftProfessionRecipePacket decode(FriendlyByteBuf buffer) {
        return new CraftProfessionRecipePacket(buffer.m_130281_());
    }

    public static void handle(CraftProfessionRecipePacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        // The work runs only when the packet has a sending player, while the handled mark is set
        // in every case.
        if (player != null) {
            AkumaPackets.work(context, () -> Workstations.craft(player, message.recipeId));
        }
        context.setPacketHandled(true);
    }
}
