package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncBlockHighlightPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Block highlight groups: the server-side calls that send them to a player, and the cache of
 * received groups that is read for rendering.
 */
public final class BlockHighlightManager {

    /** Most positions sent in one group; {@link #show} truncates above this. */
    public static final int MAX_POSITIONS = 512;

    /** One highlight group. */
    public static final class Group {
        public final UUID id;
        /**
         * This is an immutable copy, so later changes to the caller's list do not reach the cache.
         */
        public final List<BlockPos> positions;
        /** ARGB as supplied by the server. */
        public final int argb;
        /** Colour channels as floats, computed once at construction. */
        public final float colorR, colorG, colorB, colorA;
        public int ticksLeft;

        Group(UUID id, List<BlockPos> positions, int argb, int ticksLeft) {
            this.id = id;
            this.positions = List.copyOf(positions);
            this.argb = argb;
            this.ticksLeft = ticksLeft;
            // Bits 24–31 are alpha, followed by red, green and blue. For example, 0x80FF0000 gives
            // an alpha of about 0.5 and a red of 1.
            this.colorA = ((argb >> 24) & 0xFF) / 255.0f;
            this.colorR = ((argb >> 16) & 0xFF) / 255.0f;
            this.colorG = ((argb >>  8) & 0xFF) / 255.0f;
            this.colorB = ( argb        & 0xFF) / 255.0f;
        }
    }

    private static final Map<UUID, Group> GROUPS = new LinkedHashMap<>();

    private BlockHighlightManager() {}

    /**
     * Send a block highlight group to a player from server-side code.
     * Truncates to {@link #MAX_POSITIONS}, and sends a clear instead on empty lists or
     * non-positive durations.
     */
    public static void show(ServerPlayer player, UUID id,
                            Collection<BlockPos> positions, int argb, int durationTicks) {
        if (positions.isEmpty() || durationTicks <= 0) {
            clear(player, id);
            return;
        }
        List<BlockPos> capped = new ArrayList<>(positions);
        // subList is a view of the copied list, not of the caller's collection.
        if (capped.size() > MAX_POSITIONS) capped = capped.subList(0, MAX_POSITIONS);
        AkumaNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncBlockHighlightPacket(id, capped, argb, durationTicks));
    }

    /** Send a clear for the given id. */
    public static void clear(ServerPlayer player, UUID id) {
        AkumaNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncBlockHighlightPacket(id));
    }

    /** Adds or replaces a group in the cache. */
    public static void put(UUID id, List<BlockPos> positions, int argb, int durationTicks) {
        // Putting a group with the same id replaces the old one, and its countdown starts again.
        GROUPS.put(id, new Group(id, positions, argb, durationTicks));
    }

    /** Removes a group from the cache. */
    public static void remove(UUID id) {
        GROUPS.remove(id);
    }

    public static void clearAll() {
        GROUPS.clear();
    }

    /** Read-only view of the cached groups. */
    public static Collection<Group> getGroups() {
        return Collections.unmodifiableCollection(GROUPS.values());
    }

    public static boolean isEmpty() {
        return GROUPS.isEmpty();
    }

    /** Counts every group down by one tick and drops the ones that have run out. */
    public static void tick() {
        if (GROUPS.isEmpty()) return;
        // The count is decremented before the comparison, so a group put with 1 tick is gone after
        // one tick() call. A group with 0 or fewer ticks is dropped on the first call.
        GROUPS.values().removeIf(group -> --group.ticksLeft <= 0);
    }
}
