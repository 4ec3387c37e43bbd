package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.professions.talents.TalentWeb;
import com.garrezo.akumalib.api.professions.talents.TalentWebs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server → client snapshot of the talent web table, so the client describes talents the same way the
 * server does.
 */
public class SyncTalentWebsPacket {

    private final List<TalentWeb> webs;

    public SyncTalentWebsPacket(List<TalentWeb> webs) {
        this.webs = webs;
    }

    public static void encode(SyncTalentWebsPacket packet, FriendlyByteBuf buf) {
        // Each web encodes itself after the length prefix; TalentWeb.decode must read back exactly
        // what encode writes.
        buf.m_236828_(packet.webs, (b, w) -> w.encode(b));
    }

    public static SyncTalentWebsPacket decode(FriendlyByteBuf buf) {
        return new SyncTalentWebsPacket(buf.m_236838_(
                n -> new ArrayList<>(Math.min(n, buf.readableBytes())), TalentWeb::decode));
    }

    public static void handle(SyncTalentWebsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> {
            // With a server running in this JVM the table is already the server's own; leave it alone.
            if (ServerLifecycleHooks.getCurrentServer() == null) {
                TalentWebs.set(packet.webs);
            }
        });
        context.setPacketHandled(true);
    }
}
