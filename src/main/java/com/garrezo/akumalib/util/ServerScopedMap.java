package com.garrezo.akumalib.util;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A {@link HashMap} that empties itself when the server stops, so server-side
 * state does not leak from one world into the next within one JVM.
 *
 * <p>The instance registers when it is created, and this class's event
 * subscriber clears every registered map on {@link ServerStoppedEvent}.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerScopedMap<K, V> extends HashMap<K, V> {

    /**
     * Copy-on-write lists keep the event loops safe when maps are created while the list is being
     * iterated.
     */
    private static final List<ServerScopedMap<?, ?>> ALL
            = new CopyOnWriteArrayList<>();
    private static final List<ServerScopedMap<UUID, ?>> PER_PLAYER
            = new CopyOnWriteArrayList<>();

    private ServerScopedMap() {
    }

    public static <K, V> ServerScopedMap<K, V> create() {
        ServerScopedMap<K, V> map = new ServerScopedMap<>();
        // Every map stays referenced here for the life of the JVM; maps are cleared on stop but
        // never unregistered.
        ALL.add(map);
        return map;
    }

    /**
     * A server-scoped map keyed by player uuid that ALSO drops a player's
     * entry the moment they log out.
     */
    public static <V> ServerScopedMap<UUID, V> perPlayer() {
        // Registered in both lists, so it empties on server stop and also loses an entry on
        // logout.
        ServerScopedMap<UUID, V> map = create();
        PER_PLAYER.add(map);
        return map;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().m_20148_();
        // Runs on both sides; removing an absent uuid does nothing.
        for (ServerScopedMap<UUID, ?> map : PER_PLAYER) map.remove(uuid);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        for (ServerScopedMap<?, ?> map : ALL) map.clear();
    }

}
