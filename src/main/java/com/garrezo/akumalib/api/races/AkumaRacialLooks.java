package com.garrezo.akumalib.api.races;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

/**
 * Traits that decide which race an entity's look is taken from.
 */
public final class AkumaRacialLooks {

    private static final Map<ResourceLocation, Function<LivingEntity, Race>> TRAITS = new ConcurrentHashMap<>();

    private AkumaRacialLooks() {}

    /** Declares a trait that picks the race an entity looks like. */
    public static void declare(ResourceLocation race, Function<LivingEntity, Race> applyTo) {
        // One trait per race; declaring again replaces the earlier trait.
        TRAITS.put(race, applyTo);
    }

    /** Takes a declared trait back out. */
    public static void forget(ResourceLocation race) {
        TRAITS.remove(race);
    }

    /** The race the entity's look is taken from, if a declared trait applies to it. */
    @Nullable
    public static Race look(LivingEntity entity) {
        // The first matching trait is chosen by AkumaTraits.declared; a null result means the
        // entity keeps its own look.
        Function<LivingEntity, Race> trait = AkumaTraits.declared(entity, TRAITS);
        return trait == null ? null : trait.apply(entity);
    }
}
