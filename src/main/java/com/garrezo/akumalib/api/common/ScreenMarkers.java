package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ShowScreenMarkersPacket;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Screen markers for world positions, sent to one recipient via
 * {@link ShowScreenMarkersPacket}.
 */
public final class ScreenMarkers {

    /** Markers one packet may carry. */
    public static final int MAX_MARKERS = 256;

    /** Longest label one marker keeps, in characters. */
    public static final int MAX_LABEL = 64;

    /** One marker: a label, a point, a tint. */
    public record Marker(String label, Vec3 at, int colour) {}

    private ScreenMarkers() {}

    /**
     * Shows the markers under id to one recipient for durationTicks.
     */
    public static void show(ServerPlayer player, ResourceLocation id,
                            List<Marker> markers, int durationTicks) {
        // Only this player receives the markers; MAX_MARKERS and MAX_LABEL are not applied here
        // before sending.
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ShowScreenMarkersPacket(id, markers, durationTicks));
    }
}
