/*
 * Sends the profession stage unlocks as a count followed by each unlock's own encoding. The
 * handler replaces the client copy through ProfessionUnlocks.setClient.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.professions.ProfessionUnlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client sync of the profession stage unlocks ({@link ProfessionUnlocks}), stored on the client via
 * {@link ProfessionUnlocks#setClient}.
 */
public class SyncProfessionUnlocksPacket {

    private final List<ProfessionUnlocks.Unlock> unlocks;

    public SyncProfessionUnlocksPacket(List<ProfessionUnlocks.Unlock> unlocks) {
        this.unlocks = unlocks;
    }

    public static void encode(SyncProfessionUnlocksPacket packet, FriendlyByteBuf buf) {
        // The size comes first so decode knows how many Unlock.decode calls to make.
        buf.m_130130_(packet.unlocks.size());
        packet.unlocks.forEach(u -> u.encode(buf));
    }

    public static SyncProfessionUnlocksPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        // Starting capacity is the smaller of count and readable bytes, so a large count does not
        // pre-size the list past what the buffer holds. The loop still runs count times.
        List<ProfessionUnlocks.Unlock> unlocks = new ArrayList<>(Math.min(count, buf.readableBytes()));
        for (int i = 0; i < count; i++) {
            unlocks.add(ProfessionUnlocks.Unlock.decode(buf));
        }
        return new SyncProfessionUnlocksPacket(unlocks);
    }

    public static void handle(SyncProfessionUnlocksPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> ProfessionUnlocks.setClient(packet.unlocks));
        context.setPacketHandled(true);
    }
}
