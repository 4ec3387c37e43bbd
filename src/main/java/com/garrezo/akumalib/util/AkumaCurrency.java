package com.garrezo.akumalib.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;

/**
 * Belly and Extol, read and moved through {@link IEntityStats}. Every outlay is checked against
 * the balance first.
 *
 * <p>Money lives on the server and arrives on the client by {@link SSyncEntityStatsPacket}: a
 * successful change is synced (see {@link #sync}) to the player concerned.
 */
public final class AkumaCurrency {

    /** Balance ceiling used by {@link #getRoom}. */
    public static final long MAX = 999_999_999L;

    private AkumaCurrency() {}

    public static long get(Player player, Currency currency) {
        // An entity without a stats capability reads as a zero balance.
        return EntityStatsCapability.get(player).map(s -> read(s, currency)).orElse(0L);
    }

    public static boolean canAfford(Player player, Currency currency, long amount) {
        // A zero or negative amount is always affordable.
        return amount <= 0 || get(player, currency) >= amount;
    }

    /** Units the player can still hold below {@link #MAX}. */
    public static long getRoom(Player player, Currency currency) {
        // Clamped at zero, so a balance already above the ceiling reports no room.
        return Math.max(0L, MAX - get(player, currency));
    }

    public static boolean give(ServerPlayer player, Currency currency, long amount) {
        // Changes without a stated source are recorded as store changes.
        return give(player, currency, amount, StatChangeSource.STORE);
    }

    /** Adds {@code amount}; false for a non-positive amount or when the stats reject the change. */
    public static boolean give(ServerPlayer player, Currency currency, long amount, StatChangeSource source) {
        if (amount <= 0) return false;
        return alter(player, currency, amount, source);
    }

    public static boolean take(ServerPlayer player, Currency currency, long amount) {
        return take(player, currency, amount, StatChangeSource.STORE);
    }

    public static boolean take(ServerPlayer player, Currency currency, long amount, StatChangeSource source) {
        // The balance is checked before altering, so a take never drives the balance negative
        // through this path.
        if (amount <= 0 || !canAfford(player, currency, amount)) return false;
        // The negated amount is handed to the shared alter path.
        return alter(player, currency, -amount, source);
    }

    /** Sends the player's stats to their client. */
    public static void sync(ServerPlayer player) {
        ModNetwork.sendTo(new SSyncEntityStatsPacket(player), player);
    }

    private static boolean alter(ServerPlayer player, Currency currency, long delta, StatChangeSource source) {
        var stats = EntityStatsCapability.get(player).orElse(null);
        if (stats == null) return false;
        // Any currency other than Extol is treated as Belly.
        var done = currency == Currency.EXTOL ? stats.alterExtol(delta, source) : stats.alterBelly(delta, source);
        // Only a change the stats accepted is synced; a rejected change sends nothing.
        if (done) sync(player);
        return done;
    }

    private static long read(IEntityStats stats, Currency currency) {
        return currency == Currency.EXTOL ? stats.getExtol() : stats.getBelly();
    }
}
