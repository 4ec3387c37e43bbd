/*
 * Carries a recruiter desk choice from client to server and passes it to MarineRecruiter.choose on
 * the server work queue, together with the sending player.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.factions.MarineRecruiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * A choice made at a recruiter desk, sent to the server with the recruiter's id and the chosen
 * option.
 */
public record ChooseAtDeskPacket(int recruiter, String option) {

    /**
     * The fields go out in the order decode reads them back, with the same limit of 64 given for
     * the string on both sides.
     */
    public static void encode(ChooseAtDeskPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.recruiter);
        buffer.m_130072_(packet.option, 64);
    }

    public static ChooseAtDeskPacket decode(FriendlyByteBuf buffer) {
        return new ChooseAtDeskPacket(buffer.m_130242_(), buffer.m_130136_(64));
    }

    public static void handle(ChooseAtDeskPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The sender is read before queuing; without one nothing is queued, yet the packet is
        // still marked handled.
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            AkumaPackets.work(context, () -> MarineRecruiter.choose(sender, packet.recruiter, packet.option));
        }
        context.setPacketHandled(true);
    }
}
