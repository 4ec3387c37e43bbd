/*
 * Tells the server which double-jump action the client chose, carried as a single id. Unlike the
 * context-based handlers beside it, handle takes the ServerPlayer directly, so finding the sender
 * and marking the packet handled are not done here.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.DoubleJumps;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Client to server: the local player double-jumped. Carries the action it chose. */
public record DoubleJumpPacket(ResourceLocation jump) {

    public static void encode(DoubleJumpPacket packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.jump);
    }

    public static DoubleJumpPacket decode(FriendlyByteBuf buf) {
        return new DoubleJumpPacket(buf.m_130281_());
    }

    public static void handle(DoubleJumpPacket packet, ServerPlayer player) {
        DoubleJumps.jump(player, packet.jump);
    }
}
