package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.api.creator.CreatorEntryData;
import com.garrezo.akumalib.events.RaceSizes;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * The races an NPC can be: registering them, drawing them from a
 * weighted table, sizing them and applying them along with the extra
 * effects they were registered with.
 *
 * <p>A race only counts when it is registered here, exists in the race
 * registry, and its main race is not left out of the book. A sub-race
 * counts only if a registered main race lists it.</p>
 */
public final class AkumaNpcRaces {

    /** Fallback race, {@code mineminenomi:human}, served when nothing else draws. */
    public static final ResourceLocation HUMAN = new ResourceLocation("mineminenomi", "human");

    /** No extra effect on application: the race is only set and sized. */
    private static final Consumer<LivingEntity> NOTHING = entity -> {};

    /**
     * Concurrent so races can be registered or forgotten while draws read the table.
     */
    private static final Map<ResourceLocation, Consumer<LivingEntity>> RACES = new ConcurrentHashMap<>();

    static {
        // Built-in races every NPC table can draw; others are added through register.
        for (String path : new String[]{"fishman", "fishman_sawshark", "fishman_ray", "fishman_garfish",
                "mink", "mink_dog", "mink_lion", "mink_bunny", "cyborg", "skypiean"})
            register(new ResourceLocation("mineminenomi", path));
    }

    private AkumaNpcRaces() {}

    /**
     * Declares a race an NPC can be, main or sub, with nothing more than
     * sizing and the application.
     */
    public static void register(ResourceLocation race) {
        register(race, NOTHING);
    }

    /**
     * Declares a race, main or sub, an NPC can be, along with what
     * comes with it.
     *
     * @param apply what the race gives the entity when it is applied; sizing
     *              needs nothing here, see {@link #register(ResourceLocation)}
     */
    public static void register(ResourceLocation race, Consumer<LivingEntity> apply) {
        RACES.put(race, apply);
    }

    /** Takes a race back out of what {@link #register} declared. */
    public static void forget(ResourceLocation race) {
        RACES.remove(race);
    }

    /**
     * Draws a race out of the weighted table. A drawn race that is not
     * drawable falls back to {@link #HUMAN} instead of redistributing
     * the odds; a negative weight reads as zero, and a table with no
     * weight above zero falls straight to human.
     */
    public static ResourceLocation draw(Map<ResourceLocation, Integer> weighted, RandomSource random) {
        long total = 0;
        // Summed as a long so many large int weights cannot overflow; a negative weight is read as
        // zero here and again when picking, so the two passes agree.
        for (int weight : weighted.values()) total += Math.max(0, weight);
        if (total <= 0) return HUMAN;

        // floorMod keeps the pick in 0..total-1 even when the random long is negative; a plain %
        // would give a negative pick that lands on the first entry every time.
        long pick = Math.floorMod(random.m_188505_(), total);
        for (Map.Entry<ResourceLocation, Integer> entry : weighted.entrySet()) {
            // Each entry takes a slice as wide as its weight, in the map's iteration order; with
            // weights 3 and 1 a pick of 0..2 lands on the first and 3 on the second.
            pick -= Math.max(0, entry.getValue());
            if (pick < 0)
                return drawable(entry.getKey()) ? entry.getKey() : HUMAN;
        }
        // Reached only if the map changed between the two passes.
        return HUMAN;
    }

    /**
     * Whether an NPC can actually be of this race: declared here, present
     * in the registry, with a main race that is not left out of the book.
     */
    public static boolean drawable(@Nullable ResourceLocation race) {
        return race != null && RACES.containsKey(race) && resolve(race) != null;
    }

    /**
     * The base size of a race, or {@code 1} when the race is not
     * drawable or race-based sizing is off.
     */
    public static double size(@Nullable ResourceLocation race) {
        Race[] resolved = drawable(race) ? resolve(race) : null;
        return resolved == null || !RaceSizes.basesOn() ? 1.0
                : AkumaRaces.size(Optional.of(resolved[0]), Optional.ofNullable(resolved[1])).base();
    }

    /**
     * Gives an NPC the race, or leaves it as it was: a sub-race lands
     * together with its main race, and a race that is not drawable is
     * not applied at all. Also sets the race body size and runs the
     * effects registered for the main race and the sub-race.
     *
     * @return whether the race was applied
     */
    public static boolean apply(LivingEntity entity, @Nullable ResourceLocation race) {
        Race[] resolved = drawable(race) ? resolve(race) : null;
        IEntityStats stats = resolved == null ? null
                : EntityStatsCapability.get(entity).orElse(null);
        // Covers both a race that is not drawable and an entity without stats; nothing is set in
        // either case.
        if (stats == null) return false;
        stats.setRace(resolved[0]);
        stats.setSubRace(resolved[1]);
        AkumaSize.setBodySize(entity, RaceSizes.ID, "race", size(race));
        // The main race's effects run before the sub-race's; a race resolved through the registry
        // but never registered here gets no effects.
        RACES.getOrDefault(resolved[0].getRegistryName(), NOTHING).accept(entity);
        if (resolved[1] != null)
            RACES.getOrDefault(resolved[1].getRegistryName(), NOTHING).accept(entity);
        return true;
    }

    /**
     * The main race and, for a sub-race, the sub-race itself, or
     * {@code null} when the race is unknown, no main race lists it, or
     * the main race is left out of the book.
     */
    @Nullable
    private static Race[] resolve(ResourceLocation race) {
        Race loaded = WyRegistry.RACES.get().getValue(race);
        // The registry can return a default for a name it does not hold, so the returned race must
        // carry the same name to count.
        if (loaded == null || !race.equals(loaded.getRegistryName())) return null;
        // A sub-race's main race is the first registered race listing it; if several list it,
        // iteration order decides.
        Race main = loaded.isMainRace() ? loaded : WyRegistry.RACES.get().getValues().stream()
                .filter(candidate -> candidate.getSubRaces().stream()
                        .anyMatch(sub -> sub.getId().equals(race)))
                .findFirst()
                .orElse(null);
        // Only an explicit FALSE leaves a race out; a null answer from the book counts as in.
        if (main == null || Boolean.FALSE.equals(CreatorEntryData.RACES.inBook(main.getRegistryName())))
            return null;
        // Index 0 is always the main race; index 1 is null when the race given was itself the main
        // race.
        return new Race[]{main, main == loaded ? null : loaded};
    }
}
