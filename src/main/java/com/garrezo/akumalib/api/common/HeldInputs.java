package com.garrezo.akumalib.api.common;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side "is the player holding this input", for skills to poll.
 * Inputs are only tracked for players and inputs that someone asked about
 * with {@link #watch}.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HeldInputs {

    public enum Input { USE, ATTACK, JUMP }

    /** A watched input and the players it is wanted for. */
    public record Watch(Input input, Predicate<Player> wanted) {}

    // Players absent from the map hold nothing.
    private static final Map<UUID, EnumSet<Input>> HELD = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets isWatched iterate while watches are added from another thread; watches
     * are never removed, and duplicates are kept.
     */
    private static final List<Watch> WATCHES = new CopyOnWriteArrayList<>();

    private HeldInputs() {}

    /** Starts watching this input for players wanted approves. */
    public static void watch(Input input, Predicate<Player> wanted) {
        WATCHES.add(new Watch(input, wanted));
    }

    /** true when any watch covers this input and this player. */
    public static boolean isWatched(Player player, Input input) {
        for (Watch watch : WATCHES) {
            if (watch.input() == input && watch.wanted().test(player)) return true;
        }
        return false;
    }

    /** Whether player currently holds the input. */
    public static boolean isHeld(Player player, Input input) {
        EnumSet<Input> set = HELD.get(player.m_20148_());
        return set != null && set.contains(input);
    }

    /** Sets one held bit. */
    public static void set(Player player, Input input, boolean down) {
        if (down) {
            // The set is created only on the first press, so absence from the map stays equivalent
            // to holding nothing.
            HELD.computeIfAbsent(player.m_20148_(), u -> EnumSet.noneOf(Input.class))
                    .add(input);
        } else {
            EnumSet<Input> set = HELD.get(player.m_20148_());
            if (set != null) {
                set.remove(input);
                // An emptied set is dropped so released players do not keep map entries.
                if (set.isEmpty()) HELD.remove(player.m_20148_());
            }
        }
    }

    /** Drops a player's held inputs outright. */
    public static void forget(Player player) {
        HELD.remove(player.m_20148_());
    }

    // -- lifecycle -------------------------------------------------------------

    @SubscribeEvent
    public static void onHeldInputsLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Held state is cleared on logout, respawn and dimension change, so a release lost across
        // those transitions cannot leave an input stuck down.
        forget(event.getEntity());
    }

    @SubscribeEvent
    public static void onHeldInputsRespawn(PlayerEvent.PlayerRespawnEvent event) {
        forget(event.getEntity());
    }

    @SubscribeEvent
    public static void onHeldInputsDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        forget(event.getEntity());
    }
}
