package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncLinePacket;
import com.garrezo.akumalib.util.ServerScopedMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Lines drawn between two anchors, following the open -> update(s) -> close lifecycle.
 *
 * <p>Each open or update sends the full state to every player near either end. While a line is
 * tracked, the server checks every {@link #LATE_CHECK_TICKS} ticks for players who came into range
 * and sends it to them as well. A line with a lifetime is forgotten once that lifetime has passed,
 * and a line whose level or anchors are gone is dropped.</p>
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AkumaLines {

    /** Ticks between late-joiner checks (and natural-lifetime server-side removal). */
    static final int LATE_CHECK_TICKS = 10;

    /** A line we announced and have not yet closed. */
    private static final class Open {
        final ResourceKey<Level> dimension;
        final LineAnchor from, to;
        final LineStyle style;
        final long sentAt;
        final Set<java.util.UUID> receivers = new HashSet<>();

        Open(ResourceKey<Level> dimension, LineAnchor from, LineAnchor to, LineStyle style, long sentAt) {
            this.dimension = dimension;
            this.from = from;
            this.to = to;
            this.style = style;
            this.sentAt = sentAt;
        }
    }

    /**
     * Keyed by line id. Every open or update puts a fresh entry here, and close, a gone anchor or
     * an elapsed lifetime removes it.
     */
    private static final ServerScopedMap<UUID, Open> OPEN = ServerScopedMap.create();

    private AkumaLines() {
    }

    /**
     * Opens a line between two anchors, carrying its {@link LineStyle}. Players near either end get
     * it now, and later ones as they come close.
     *
     * @return the id to {@linkplain #update update} and {@linkplain #close close}
     */
    public static UUID open(Level level, LineAnchor from, LineAnchor to, LineStyle style) {
        UUID id = UUID.randomUUID();
        // Opening is just an update under a new random id, so the first send and the tracking
        // start come from the same code.
        update(level, id, from, to, style);
        return id;
    }

    /**
     * Sends the line's full state to every player near either end and restarts its tracking with
     * the given anchors and style.
     */
    public static void update(Level level, UUID id, LineAnchor from, LineAnchor to, LineStyle style) {
        // Client-side calls do nothing here: only the server sends packets and keeps tracking.
        if (!(level instanceof ServerLevel server))
            return;

        SyncLinePacket packet = new SyncLinePacket(id, from, to, style);
        Vec3 fromPos = from.serverPosition();
        Vec3 toPos = to.serverPosition();
        double rangeSq = rangeSq(server);

        // A new Open replaces any tracked one, so the receiver set and the lifetime start over
        // from this tick.
        Open open = new Open(server.m_46472_(), from, to, style, server.m_46467_());
        for (ServerPlayer player : server.m_6907_()) {
            if (isWithin(player, fromPos, rangeSq) || isWithin(player, toPos, rangeSq)) {
                // Only players near either end at this moment get the packet. Players who come
                // into range later are reached by the tick check.
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
                open.receivers.add(player.m_20148_());
            }
        }
        OPEN.put(id, open);
    }

    /** Closes a line early and tells every player in its dimension to drop it. */
    public static void close(Level level, UUID id) {
        if (!(level instanceof ServerLevel server))
            return;
        // The clear goes to the whole dimension, since players who got the line may have moved
        // away from both ends since then.
        OPEN.remove(id);
        AkumaNetwork.CHANNEL.send(PacketDistributor.DIMENSION.with(server::m_46472_),
                new SyncLinePacket(id));
    }

    private static double rangeSq(ServerLevel level) {
        // Range is the server view distance in chunks times 16 blocks. For example, a view
        // distance of 10 gives 160 blocks, so rangeSq is 25600.
        double range = (double) level.m_7654_().m_6846_().m_11312_() * 16;
        return range * range;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || OPEN.isEmpty())
            return;
        MinecraftServer server = event.getServer();
        // The work only runs every LATE_CHECK_TICKS server ticks. So a lifetime can run up to that
        // many ticks past its end before the line is dropped here.
        if (server.m_129921_() % LATE_CHECK_TICKS != 0)
            return;

        // Lines whose level or anchors are gone are dropped.
        Iterator<Map.Entry<UUID, Open>> open = OPEN.entrySet().iterator();
        while (open.hasNext()) {
            Map.Entry<UUID, Open> entry = open.next();
            Open line = entry.getValue();
            ServerLevel level = server.m_129880_(line.dimension);
            if (level == null || line.from.isGone(level) || line.to.isGone(level)) {
                open.remove();
                continue;
            }

            // A line whose lifetime has run out is forgotten; nothing further is sent.
            int lifetime = line.style.lifetimeTicks();
            // Age is measured on the level's game time, the same clock that sentAt was taken from
            // in update.
            long age = level.m_46467_() - line.sentAt;
            if (lifetime > 0 && age >= lifetime) {
                open.remove();
                continue;
            }

            // Receivers who are no longer in this level are dropped from the set. If they return,
            // they count as late joiners and get the line again.
            Set<java.util.UUID> online = new HashSet<>();
            level.m_6907_().forEach(player -> online.add(player.m_20148_()));
            line.receivers.retainAll(online);

            Vec3 fromPos = line.from.currentPosition(level);
            Vec3 toPos = line.to.currentPosition(level);
            double rangeSq = rangeSq(level);
            // Late joiners get the lifetime that is left.
            SyncLinePacket join = null;
            for (ServerPlayer player : level.m_6907_()) {
                if (line.receivers.contains(player.m_20148_()))
                    continue;
                if (isWithin(player, fromPos, rangeSq) || isWithin(player, toPos, rangeSq)) {
                    if (join == null) {
                        // The remaining lifetime is sent. For example, a 100-tick line that is 40
                        // ticks old reaches a late joiner with lifetime 60. Age stays below the
                        // lifetime here, because older lines were removed above.
                        LineStyle style = lifetime > 0
                                ? line.style.toBuilder().lifetime((int) (lifetime - age)).build()
                                : line.style;
                        join = new SyncLinePacket(entry.getKey(), line.from, line.to, style);
                    }
                    AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), join);
                    line.receivers.add(player.m_20148_());
                }
            }
        }
    }

    /** Whether the player is within the squared range of {@code vec} horizontally; false for a null position. */
    private static boolean isWithin(ServerPlayer player, @Nullable Vec3 vec, double rangeSq) {
        if (vec == null)
            return false;
        // Height is ignored, so range is a horizontal circle around each end.
        double dx = player.m_20185_() - vec.f_82479_;
        double dz = player.m_20189_() - vec.f_82481_;
        return dx * dx + dz * dz <= rangeSq;
    }
}
