/*
 * Sends a set of labelled world-position markers under a source id, together with a tick count,
 * for the client to show through ClientScreenMarkers.show on the client side only. Both encode and
 * decode cap the list at 256 markers and each label at 64 characters.
 */
package com.garrezo.akumalib.network;

import com.garrezo.akumalib.api.common.ScreenMarkers;
import com.garrezo.akumalib.client.ClientScreenMarkers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: show {@code markers} on the screen under {@code source} for {@code ticks}. */
public record ShowScreenMarkersPacket(ResourceLocation source, List<ScreenMarkers.Marker> markers, int ticks) {

    public static void encode(ShowScreenMarkersPacket packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.source);
        buf.m_130130_(packet.ticks);
        // Only the first 256 markers are sent. For example, 300 markers send 256, and a
        // 100-character label goes as its first 64 characters.
        List<ScreenMarkers.Marker> markers = packet.markers.size() > 256 ? packet.markers.subList(0, 256) : packet.markers;
        buf.m_130130_(markers.size());
        for (ScreenMarkers.Marker marker : markers) {
            buf.m_130072_(marker.label().length() > 64 ? marker.label().substring(0, 64) : marker.label(), 64);
            // The position goes out as three doubles in the order of the vector's three fields,
            // and decode builds its Vec3 from three reads in that same order.
            buf.writeDouble(marker.at().f_82479_);
            buf.writeDouble(marker.at().f_82480_);
            buf.writeDouble(marker.at().f_82481_);
            buf.writeInt(marker.colour());
        }
    }

    public static ShowScreenMarkersPacket decode(FriendlyByteBuf buf) {
        ResourceLocation source = buf.m_130281_();
        int ticks = buf.m_130242_();
        int count = Math.min(buf.m_130242_(), 256);
        List<ScreenMarkers.Marker> markers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the label, the three coordinates and the
            // colour are read in the order encode wrote them.
            markers.add(new ScreenMarkers.Marker(buf.m_130136_(64), new Vec3(
                    buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readInt()));
        }
        return new ShowScreenMarkersPacket(source, markers, ticks);
    }

    public static void handle(ShowScreenMarkersPacket packet, Supplier<NetworkEvent.Context> ctx) {
        AkumaPackets.work(ctx.get(), () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientScreenMarkers.show(packet.source, packet.markers, packet.ticks)));
        ctx.get().setPacketHandled(true);
    }
}
