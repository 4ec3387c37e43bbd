/*
 * Sends the full profession drop list from server to client. Each drop encodes and decodes itself,
 * and the handler replaces the client's table with ProfessionDrops.setClient.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.professions.ProfessionDrops;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client snapshot of the profession drop table, stored on the client via
 * {@link ProfessionDrops#setClient}.
 */
public class SyncProfessionDropsPacket {

    private final List<ProfessionDrops.Drop> drops;

    public SyncProfessionDropsPacket(List<ProfessionDrops.Drop> drops) {
        this.drops = drops;
    }

    public static void encode(SyncProfessionDropsPacket packet, FriendlyByteBuf buf) {
        buf.m_236828_(packet.drops, (b, d) -> d.encode(b));
    }

    public static SyncProfessionDropsPacket decode(FriendlyByteBuf buf) {
        // The list's initial capacity is capped at the bytes still readable. With a claimed count
        // of 1,000,000 and 40 bytes left, it starts at 40, though the reader still asks for all n
        // entries.
        return new SyncProfessionDropsPacket(buf.m_236838_(
                n -> new ArrayList<>(Math.min(n, buf.readableBytes())), ProfessionDrops.Drop::decode));
    }

    public static void handle(SyncProfessionDropsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> ProfessionDrops.setClient(packet.drops));
        context.setPacketHandled(true);
    }
}
