/*
 * Tracks which races wear a Third Eye and when it counts as open. Declared races sit in a
 * concurrent set that is checked against an entity's race, sub-race or declared traits. awake
 * separately ORs the registered conditions. Unlike the snake, there is no earned gate.
 */
package com.garrezo.akumalib.api.races;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Who wears the Third Eye: races declared by registry name. [awake] is true when any registered
 * predicate passes.
 */
public final class AkumaThirdEyes {
    public static final int AWAKE_IRIS = 0xF2B632;

    private static final Set<ResourceLocation> RACES = ConcurrentHashMap.newKeySet();
    private static final List<Predicate<LivingEntity>> AWAKE = new CopyOnWriteArrayList<>();

    private AkumaThirdEyes() {
    }

    public static void declare(final ResourceLocation race) {
        RACES.add(race);
    }

    public static void forget(final ResourceLocation race) {
        RACES.remove(race);
    }

    public static void awakeWhen(final Predicate<LivingEntity> condition) {
        AWAKE.add(condition);
    }

    /**
     * Whether this entity wears the Third Eye at all: by race or sub-race, or through
     * [AkumaTraits.declaredIn].
     */
    public static boolean wears(final LivingEntity entity) {
        // Nothing declared: skip the entity data lookup.
        if (RACES.isEmpty()) return false;
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        // Race first, then sub-race, then traits; any match is enough.
        return (stats != null
                && ((stats.getRace().map(race -> RACES.contains(race.getRegistryName())).orElse(false))
                || AkumaRaces.subRace(stats).map(sub -> RACES.contains(sub.getRegistryName())).orElse(false)))
                || AkumaTraits.declaredIn(entity, RACES);
    }

    /** Whether the eye is open: any registered condition holds. */
    public static boolean awake(final LivingEntity entity) {
        // Returns on the first passing condition, so with none registered the eye is never awake.
        // It does not check wears, so an entity without the eye can still test as awake.
        for (Predicate<LivingEntity> predicate : AWAKE) if (predicate.test(entity)) return true;
        return false;
    }
}
