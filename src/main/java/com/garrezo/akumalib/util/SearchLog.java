/*
 * Keeps diagnostic logs of ray lengths. note() first asks noting() whether the read matters: it
 * must be server side, and either the SizeGuard filter is on or the target is a watched player.
 * While the filter is on, growths are merged per ability into the sorted GROWN map. Reads of
 * player targets go into a per-player access-ordered map capped at SEEN_KEPT entries. seen()
 * returns a copy of those entries.
 */
package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * The bounded storage behind {@link AbilityContext#noting}: the recent reads
 * made of watched players, and every growth while the filter is on.
 */
final class SearchLog {
    /** How many distinct reads are kept per player. */
    private static final int SEEN_KEPT = 16;

    /** Per target player, the reads made of them, least recently seen first. */
    private static final Map<UUID, LinkedHashMap<String, AbilityContext.Seen>> SEEN = new HashMap<>();

    /**
     * The players whose reads are kept. Without a watch, nothing is kept for
     * them unless the filter is on.
     */
    private static final Set<UUID> WATCHED = new HashSet<>();

    /** What each ability has been grown from. Only filling while the filter is on. */
    static final Map<String, String> GROWN = new TreeMap<>();

    private SearchLog() {}

    /** Whether a read is worth keeping: server side, and the filter on or the target watched. */
    static boolean noting(Entity user, @Nullable LivingEntity target) {
        if (user.m_9236_().m_5776_()) return false;

        // A target that is not a player is worth keeping only while the filter is on, since only
        // players can be watched.
        return SizeGuard.isOn() || target instanceof Player player && WATCHED.contains(player.m_20148_());
    }

    /** Records one look - and, while the filter is on, one growth. */
    static void note(Entity user, @Nullable LivingEntity target, @Nullable IAbility ability, boolean metDownStream, double found, double logged, String form) {
        // The same check is repeated here, so direct callers cannot log from the client or about
        // unwatched players.
        if (!noting(user, target)) return;

        // A missing ability or core is logged under the label "no ability" rather than failing.
        var core = ability == null || ability.getCore() == null ? "no ability" : String.valueOf(ability.getCore().getRegistryKey());
        // When metDownStream is true, the user's entity type is prefixed, as in "minecraft:zombie
        // (core)".
        var who = metDownStream ? EntityType.m_20613_(user.m_6095_()) + " (" + core + ")" : core;

        var grew = form.startsWith("grown") && SizeGuard.isOn();
        // The merge appends only readings not already in the string. Logging "10.0 -> 30.0" twice
        // keeps one copy, and "12.0 -> 36.0" then makes "10.0 -> 30.0, 12.0 -> 36.0". The check
        // compares whole entries.
        if (grew) GROWN.merge(who, String.format(Locale.ROOT, "%.1f -> %.1f", found, logged), (old, seen) -> (", " + old + ", ").contains(", " + seen + ", ") ? old : old + ", " + seen);

        if (!(target instanceof Player player)) return;

        // The access-order flag (true) moves an entry to the end on get or put, which keeps the
        // oldest-seen entry first.
        var seen = SEEN.computeIfAbsent(player.m_20148_(), any -> new LinkedHashMap<String, AbilityContext.Seen>(SEEN_KEPT, 0.75F, true));
        // Reaches are told apart to a tenth of a block.
        var key = who + "|" + Math.round(found * 10) + "|" + form;
        var before = seen.get(key);
        seen.put(key, new AbilityContext.Seen(who, found, logged, form,
                before == null ? 1 : before.count() + 1,
                user.m_9236_().m_46467_()));

        // At 17 entries, the first entry in iteration order (least recently seen) is removed,
        // bringing the log back to 16.
        if (seen.size() > SEEN_KEPT) seen.remove(seen.keySet().iterator().next());
        // Once more than 64 players have logs, every log except the current target's is dropped at
        // once.
        if (SEEN.size() > 64) SEEN.keySet().removeIf(any -> !any.equals(player.m_20148_()));
    }

    /** Starts keeping a player's reads. Kept from then on, and the ones before it are not. */
    static boolean watch(Player player) {
        // Returns false if the player was already watched.
        return WATCHED.add(player.m_20148_());
    }

    /** A player's reads, least recently seen first. */
    static List<AbilityContext.Seen> seen(Player player) {
        var seen = SEEN.get(player.m_20148_());
        // The values are copied into a new list, so callers cannot change the stored log through
        // it.
        return seen == null ? List.of() : new ArrayList<>(seen.values());
    }
}
