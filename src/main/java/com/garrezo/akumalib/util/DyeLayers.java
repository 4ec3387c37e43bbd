package com.garrezo.akumalib.util;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;

/**
 * Remembers which dye layer each player has chosen, and which player is crafting in
 * each crafting grid.
 */
public final class DyeLayers {

    /** The layer each player has chosen. */
    private static final Map<Player, Integer> CHOSEN =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** The player who fed each crafting container, held weakly. */
    private static final Map<CraftingContainer, WeakReference<Player>> GRIDS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private DyeLayers() {
    }

    /** Stores the layer {@code player} asked for, clamped to zero or more. */
    public static void choose(Player player, int layer) {
        // Negative layers are stored as 0, so of() never returns below 0 and an unset player reads
        // the same as one who chose 0.
        CHOSEN.put(player, Math.max(0, layer));
    }

    /** The layer {@code player} has asked for, or {@code 0} when they haven't. */
    public static int of(Player player) {
        // Keys are held weakly, so once a player object is no longer referenced elsewhere its
        // choice drops out and this falls back to 0.
        return CHOSEN.getOrDefault(player, 0);
    }

    /** Remembers whose hands fed {@code container}. */
    public static void gridOf(CraftingContainer container, Player player) {
        // The player is wrapped in a WeakReference because a WeakHashMap value that pointed at a
        // strong player would keep nothing else alive but itself; a later call for the same
        // container overwrites the earlier player.
        GRIDS.put(container, new WeakReference<>(player));
    }

    /**
     * The player recorded for {@code container}, or {@code null} if none was recorded or
     * the player is gone.
     */
    @Nullable
    public static Player crafterAt(CraftingContainer container) {
        WeakReference<Player> crafter = GRIDS.get(container);
        // Null either when nothing was recorded or when the referenced player has been collected.
        return crafter == null ? null : crafter.get();
    }
}
