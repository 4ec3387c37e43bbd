/*
 * Keeps, per thread, which player is crafting. craftingFor sets the player around a piece of work,
 * and crafter() reads it from any code that runs inside that work.
 */
package com.garrezo.akumalib.api.common;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.ApiStatus;

public final class AkumaCrafting {

    /**
     * Thread-local, so a craft on one thread is never seen by crafter() on another thread, which
     * gets null or its own value.
     */
    private static final ThreadLocal<Player> CRAFTER = new ThreadLocal<>();

    private AkumaCrafting() {}

    /**
     * @return The player crafting, or {@code null} outside {@link #craftingFor(Player, Supplier)}.
     */
    public static @Nullable Player crafter() {
        return CRAFTER.get();
    }

    /**
     * Runs {@code action} with the player {@link #crafter()} is returning from the time
     * it starts until it is done.
     *
     * @param crafter  The player doing the crafting.
     * @param action   The work to run.
     * @param <T>      What the work returns.
     * @return         That, unchanged.
     */
    @ApiStatus.Internal
    public static <T> T craftingFor(Player crafter, Supplier<T> action) {
        Player previous = CRAFTER.get();
        // Set before the work starts. The finally block puts the old value back even when the
        // action throws.
        CRAFTER.set(crafter);
        try {
            return action.get();
        } finally {
            // Restore rather than clear, so a nested craft puts the outer crafter back
            CRAFTER.set(previous);
        }
    }
}
