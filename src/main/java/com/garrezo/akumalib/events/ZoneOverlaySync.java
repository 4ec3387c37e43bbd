package com.garrezo.akumalib.events;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncZoneOverlayPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Tracks the zone overlays that are currently open so players can be caught up on them.
 * <p>
 * Open overlays are keyed by id: opening a new one under the same id replaces the old.
 * Catch-up is sent on login, dimension change and respawn; everything is cleared when the
 * server stops.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class ZoneOverlaySync {

    /**
     * Keeps the overlay owner apart from the map key, so catch-up can check that the owner is
     * still loaded.
     */
    private record Open(UUID owner, ResourceKey<Level> dimension, SyncZoneOverlayPacket packet) {
    }

    /**
     * A plain HashMap, so open, close and catch-up must all run on the server thread.
     */
    private static final Map<UUID, Open> OPEN = new HashMap<>();

    private ZoneOverlaySync() {
    }

    public static void open(UUID playerId, UUID owner, ResourceKey<Level> dimension, SyncZoneOverlayPacket packet) {
        // Opening again under the same id replaces the earlier entry instead of adding a second
        // overlay.
        OPEN.put(playerId, new Open(owner, dimension, packet));
    }

    public static void close(UUID playerId) {
        OPEN.remove(playerId);
    }

    /**
     * Open overlays in {@code dimension} whose owner is currently present in any level of the
     * server.
     */
    public static List<SyncZoneOverlayPacket> openIn(MinecraftServer server, ResourceKey<Level> dimension) {
        List<SyncZoneOverlayPacket> result = new ArrayList<>();
        for (Open entry : OPEN.values()) {
            // Dimensions are compared by identity, which works because level resource keys are
            // interned.
            if (entry.dimension == dimension && ownerIsHere(server, entry.owner)) {
                result.add(entry.packet);
            }
        }
        return result;
    }

    private static boolean ownerIsHere(MinecraftServer server, UUID ownerId) {
        // Every level is searched because the owner may be in a different dimension from the
        // overlay.
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(ownerId) != null) {
                return true;
            }
        }
        return false;
    }

    private static void tell(ServerPlayer player) {
        // Cheap early exit that skips the level scan when nothing is open.
        if (OPEN.isEmpty()) {
            return;
        }
        // Only overlays in the player's current dimension are sent, so changing dimension sends
        // just that dimension's set.
        for (SyncZoneOverlayPacket packet : openIn(player.f_8924_, player.m_9236_().m_46472_())) {
            AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            tell(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            tell(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            tell(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing on stop keeps entries from one integrated-server session out of the next world
        // loaded in the same JVM.
        OPEN.clear();
    }
}
