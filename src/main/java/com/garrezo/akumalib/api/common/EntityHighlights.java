package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.HighlightEntityPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * Coloured outlines on entities, shown to one recipient via a packet.
 */
public final class EntityHighlights {

    /** The shared default outline colour. */
    public static final int DEFAULT_COLOUR = 0;

    private EntityHighlights() {}

    /** Highlights entity for player with the given colour and no duration. */
    public static void mark(ServerPlayer player, Entity entity, int colour) {
        // Duration 0 is passed through to the packet unchanged; what zero means is left to the
        // receiver.
        mark(player, entity, colour, 0);
    }

    /** Highlights entity for player with the given colour for durationTicks. */
    public static void mark(ServerPlayer player, Entity entity, int colour,
                            int durationTicks) {
        // Sent to this one player only; other players do not see the outline.
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new HighlightEntityPacket(entity.m_19879_(), durationTicks, colour));
    }
}
