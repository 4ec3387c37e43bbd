/*
 * Carries a list of TitleInfo entries between sides. encode writes each entry with
 * TitleInfo.encode, and decode rebuilds the list entry by entry with TitleInfo.decode. handle
 * passes the whole list to ClientTitles.setTitles through AkumaPackets.work, and only when running
 * on the client distribution.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.titles.TitleInfo;
import com.garrezo.akumalib.client.ClientTitles;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Instantané des titres, appliqué côté client via {@link ClientTitles}. */
public class SyncTitlesPacket {

    private final List<TitleInfo> titles;

    public SyncTitlesPacket(List<TitleInfo> titles) {
        this.titles = titles;
    }

    public static void encode(SyncTitlesPacket message, FriendlyByteBuf buf) {
        buf.m_236828_(message.titles, (b, t) -> t.encode(b));
    }

    /**
     * Example: a declared size of 1,000,000 with only 40 readable bytes gives an ArrayList with
     * initial capacity 40, and the list still grows if more entries are actually read.
     */
    public static SyncTitlesPacket decode(FriendlyByteBuf buf) {
        // Capacité initiale bornée par les octets restants pour éviter une allocation démesurée
        return new SyncTitlesPacket(
                buf.m_236838_(size -> new ArrayList<>(Math.min(size, buf.readableBytes())),
                        b -> TitleInfo.decode(b)));
    }

    public static void handle(SyncTitlesPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        AkumaPackets.work(context, () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientTitles.setTitles(message.titles)));
        context.setPacketHandled(true);
    }
}
