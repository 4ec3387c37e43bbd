package com.garrezo.akumalib.util;

import java.util.List;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Adds or removes abilities on a devil fruit item at runtime by changing the list
 * returned by {@link AkumaNoMiItem#getAbilities()} in place.
 */
public class FruitInjectionHelper {

    /**
     * Appends the given cores to {@code item.getAbilities()} if they are not already
     * present. Does nothing for a null item, no cores, or a missing ability list.
     */
    public static void appendAbilities(AkumaNoMiItem item, AbilityCore<?>... extras) {
        if (item == null || extras == null || extras.length == 0) return;
        // The returned list is changed in place, so it must be mutable or addAll below will throw.
        List<AbilityCore<?>> live = item.getAbilities();
        if (live == null) return;

        java.util.List<AbilityCore<?>> appended = new java.util.ArrayList<>();
        for (AbilityCore<?> extra : extras) {
            if (extra == null) continue;
            boolean alreadyThere = false;
            // Compared by identity against the current list
            for (AbilityCore<?> existing : live) {
                // Identity, not equals, so a different core instance that compares equal is still
                // appended.
                if (existing == extra) {
                    alreadyThere = true;
                    break;
                }
            }
            if (alreadyThere) continue;
            // Duplicates inside extras itself are not filtered, since only the live list is
            // checked.
            appended.add(extra);
        }

        if (appended.isEmpty()) return;

        // Cores are added in one call after the scan so the live list is not changed while it is
        // being iterated.
        live.addAll(appended);

        // Single log per item: list all cores that actually got appended
        StringBuilder sb = new StringBuilder();
        sb.append("[AkumaLib] Abilities added to ").append(item.getDevilFruitName()).append(" : ");
        for (int i = 0; i < appended.size(); i++) {
            AbilityCore<?> a = appended.get(i);
            sb.append(a.getClass().getSimpleName());
            if (i < appended.size() - 1) {
                sb.append(", ");
            }
        }
        System.out.println(sb);
    }


    /**
     * Removes the given cores from {@code item.getAbilities()}.
     * No-op if item is null, extras empty, or ability list missing or empty.
     */
    public static void removeAbilities(AkumaNoMiItem item, AbilityCore<?>... toRemove) {
        if (item == null || toRemove == null || toRemove.length == 0) return;

        List<AbilityCore<?>> live = item.getAbilities();
        if (live == null || live.isEmpty()) return;

        // Collect the non-null cores to remove
        java.util.List<AbilityCore<?>> removed = new java.util.ArrayList<>();
        for (AbilityCore<?> core : toRemove) {
            if (core != null) {
                removed.add(core);
            }
        }

        if (removed.isEmpty()) return;

        // removeAll uses equals, unlike the identity check in appendAbilities, and removes every
        // matching occurrence.
        live.removeAll(removed);

        // Log once per item with the cores requested for removal
        StringBuilder sb = new StringBuilder();
        sb.append("[AkumaLib] Abilities removed from ").append(item.getDevilFruitName()).append(" : ");
        for (int i = 0; i < removed.size(); i++) {
            sb.append(removed.get(i).getClass().getSimpleName());
            if (i < removed.size() - 1) sb.append(", ");
        }
        // Logs every requested core, including ones that were not in the list and so were not
        // removed.
        System.out.println(sb);
    }

}
