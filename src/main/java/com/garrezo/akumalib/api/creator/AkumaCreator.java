/*
 * Keeps static, thread-safe registries of presentation details and forced-choice rules per creator
 * tab, and builds the sorted lists of entries the creator shows for each tab. describe creates
 * details on demand, while details, isLocked and forget only read or drop what describe made.
 * isLocked treats an entry with no details as unlocked. settle and settleSubRace use isLocked to
 * move a selection off a locked entry onto a random unlocked one.
 */
package com.garrezo.akumalib.api.creator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

public final class AkumaCreator {

    /**
     * A rule's verdict: the entry it points to and the component carried with it as the reason.
     */
    public record Forced(ResourceLocation entry, Component reason) {
    }

    /**
     * Two-level map keyed by tab, then by entry id; inner maps are created lazily by describe, so
     * a tab may have no inner map at all.
     */
    private static final Map<CreatorTab, Map<ResourceLocation, CreatorDetails>> DETAILS = new ConcurrentHashMap<>();
    /**
     * Rules per tab, in registration order; CopyOnWriteArrayList lets forced iterate while other
     * threads add rules.
     */
    private static final Map<CreatorTab, List<Function<Player, Forced>>> FORCED = new ConcurrentHashMap<>();

    private AkumaCreator() {
    }

    /**
     * Returns the existing details for the pair, or creates, stores and returns a fresh one, so
     * repeated calls with the same tab and id configure one shared object.
     */
    public static CreatorDetails describe(CreatorTab tab, ResourceLocation id) {
        return DETAILS.computeIfAbsent(tab, $ -> new ConcurrentHashMap<>()).computeIfAbsent(id, $ -> new CreatorDetails());
    }

    @Nullable
    public static CreatorDetails details(CreatorTab tab, ResourceLocation id) {
        // Read-only lookup: unlike describe it never creates a map or details, and returns null
        // when either level is absent.
        Map<ResourceLocation, CreatorDetails> in = DETAILS.get(tab);
        return in == null ? null : in.get(id);
    }

    /**
     * Drops the details registered for {@code id}.
     */
    public static void forget(CreatorTab tab, ResourceLocation id) {
        Map<ResourceLocation, CreatorDetails> in = DETAILS.get(tab);
        if (in != null) {
            in.remove(id);
        }
    }

    /**
     * An entry with no details, or with details that have no condition, counts as unlocked.
     */
    public static boolean isLocked(CreatorTab tab, ResourceLocation id, Player player) {
        CreatorDetails details = details(tab, id);
        return details != null && details.isLockedFor(player);
    }

    public static void force(CreatorTab tab, Function<Player, Forced> rule) {
        FORCED.computeIfAbsent(tab, $ -> new CopyOnWriteArrayList<>()).add(rule);
    }

    @Nullable
    public static Forced forced(CreatorTab tab, Player player) {
        // Rules are tried in the order force added them, and the first non-null result wins, so an
        // earlier rule shadows later ones; a tab with no rules yields null.
        for (Function<Player, Forced> rule : FORCED.getOrDefault(tab, List.of())) {
            Forced forced = rule.apply(player);
            if (forced != null) {
                return forced;
            }
        }
        return null;
    }

    /**
     * Builds a new list of registered entries flagged in the book, sorted by their compareTo; the
     * race tab keeps only main races, and the profession tab always yields an empty list.
     */
    public static List<? extends ICharacterCreatorEntry> book(CreatorTab tab) {
        return switch (tab) {
            case FACTION -> WyRegistry.FACTIONS.get().getValues().stream()
                    .filter(ICharacterCreatorEntry::isInBook)
                    .sorted(ICharacterCreatorEntry::compareTo)
                    .toList();
            case RACE -> WyRegistry.RACES.get().getValues().stream()
                    .filter(Race::isMainRace)
                    .filter(ICharacterCreatorEntry::isInBook)
                    .sorted(ICharacterCreatorEntry::compareTo)
                    .toList();
            case STYLE -> WyRegistry.FIGHTING_STYLES.get().getValues().stream()
                    .filter(ICharacterCreatorEntry::isInBook)
                    .sorted(ICharacterCreatorEntry::compareTo)
                    .toList();
            case PROFESSION -> List.of();
        };
    }

    /**
     * Sub-races are resolved from their registry objects, then filtered and sorted the same way as
     * in book; a race without sub-races yields an empty list.
     */
    public static List<Race> subRaces(Race race) {
        if (!race.hasSubRaces()) {
            return List.of();
        }
        return race.getSubRaces().stream()
                .map(RegistryObject::get)
                .filter(ICharacterCreatorEntry::isInBook)
                .sorted(ICharacterCreatorEntry::compareTo)
                .toList();
    }

    /** Picks a random unlocked entry when {@code selected} is locked and some entries are unlocked; keeps it otherwise. */
    public static int settle(CreatorTab tab, List<? extends ICharacterCreatorEntry> entries, int selected, Player player, RandomSource rand) {
        // Collects the 1-based positions of unlocked entries. Example: three entries where only
        // the second is locked give choices [1, 3]; a selected value of 2 is then replaced by 1 or
        // 3 at random, while 1 or 3 is kept.
        List<Integer> choices = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (!isLocked(tab, entries.get(i).getRegistryName(), player)) {
                choices.add(i + 1); // 1-based here, unlike settleSubRace
            }
        }
        // The selection is kept when nothing is locked, when everything is locked so there is
        // nothing to move to, or when it already points at an unlocked position.
        if (choices.size() == entries.size() || choices.isEmpty() || choices.contains(selected)) {
            return selected;
        }
        return choices.get(rand.m_188503_(choices.size()));
    }

    public static int settleSubRace(Race race, int selected, Player player, RandomSource rand) {
        List<Race> subs = subRaces(race);
        // Collects the 0-based indexes of unlocked sub-races, checked against the race tab's
        // details.
        List<Integer> choices = new ArrayList<>();
        for (int i = 0; i < subs.size(); i++) {
            if (!isLocked(CreatorTab.RACE, subs.get(i).getRegistryName(), player)) {
                choices.add(i);
            }
        }
        // Keeps an unlocked selection; otherwise it picks a random unlocked index, or falls back
        // to 0 when every sub-race is locked or there are none.
        if (choices.contains(selected)) {
            return selected;
        }
        return choices.isEmpty() ? 0 : choices.get(rand.m_188503_(choices.size()));
    }

}
