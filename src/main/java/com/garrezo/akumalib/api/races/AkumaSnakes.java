/*
 * Decides which living entities show a snake and how it looks. Race declarations sit in concurrent
 * sets, and an optional per-race gate is read from the SNAKE attribute. wears combines race,
 * sub-race and trait checks, and shows adds the registered hide conditions on top. Look and style
 * are picks from AkumaRolls keyed by UUID, world seed and a fixed label, so the same entity keeps
 * the same appearance in a given world.
 */
package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.api.entities.AkumaRolls;
import com.garrezo.akumalib.init.AkumaAttributes;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Who wears the snake: races declared by registry name, optionally gated per entity by the
 * [SNAKE] attribute ([declareEarned], [earn]). Each wearer gets a look and a style rolled from its
 * UUID and the world seed; conditions registered with [hideWhen] hide it.
 */
public final class AkumaSnakes {
    /** The dark ink shared by most looks' motifs. */
    private static final int INK = 0x16141A;

    /** One in this many rolls is Salome. */
    public static final int SALOME_ODDS = 20;

    /** The six snake looks: body colour, belly tint and motif colour. */
    public enum Look {
        JADE(0x149913, 0xC4ECBE, INK),
        TEAL(0x2284A0, 0xBEE2E8, INK),
        VIOLET(0x7642A0, 0xD6C4E8, INK),
        YELLOW(0xDEBA28, 0xF6ECB4, INK),
        RED(0xBA2428, 0xECC4B4, 0x1E1C24),
        SALOME(0xECEAE2, 0xF6ECAA, 0xE878AA);

        private final int color;
        private final int belly;
        private final int motif;

        Look(final int color, final int belly, final int motif) {
            this.color = color;
            this.belly = belly;
            this.motif = motif;
        }

        /** The main skin tone. */
        public int color() {
            return this.color;
        }

        /** The lighter belly tint. */
        public int belly() {
            return this.belly;
        }

        /** The motif colour. */
        public int motif() {
            return this.motif;
        }

        public String id() {
            // Locale.ROOT keeps the lower-casing independent of the default locale, so SALOME
            // always becomes salome.
            return this.name().toLowerCase(Locale.ROOT);
        }
    }

    /** The ways the snake can be worn, rolled per entity. */
    public enum Style { SASH, STOLE, BELT }

    /** The five common looks; Salome is rolled separately and is rare. */
    private static final List<Look> WARRIORS = List.of(
            Look.JADE, Look.TEAL, Look.VIOLET, Look.YELLOW, Look.RED);

    /**
     * RACES holds every declared race; EARNED is the subset that also needs the SNAKE gate.
     */
    private static final Set<ResourceLocation> RACES = ConcurrentHashMap.newKeySet();
    private static final Set<ResourceLocation> EARNED = ConcurrentHashMap.newKeySet();
    private static final List<Predicate<LivingEntity>> HIDDEN = new CopyOnWriteArrayList<>();

    private AkumaSnakes() {
    }

    /** Declares a race whose members always wear the snake. */
    public static void declare(final ResourceLocation race) {
        // This does not clear EARNED, so a race first declared through declareEarned stays gated
        // until forget is called.
        RACES.add(race);
    }

    /** Declares a race whose members wear the snake only once they have earned it (see [earn]). */
    public static void declareEarned(final ResourceLocation race) {
        RACES.add(race);
        EARNED.add(race);
    }

    /** Revokes a declaration. */
    public static void forget(final ResourceLocation race) {
        RACES.remove(race);
        EARNED.remove(race);
    }

    /**
     * Lifts or strips the snake gate for one entity. No-op where the entity carries no [SNAKE]
     * attribute.
     */
    public static void earn(final LivingEntity entity, final boolean earned) {
        AttributeInstance attribute = entity.m_21051_(AkumaAttributes.SNAKE.get());
        // Compares the base value only, and writes only when its state differs from the request.
        // Attribute modifiers are not touched, so they can still change what earned reports.
        if (attribute != null && (attribute.m_22115_() >= 1.0) != earned) {
            attribute.m_22100_(earned ? 1.0 : 0.0);
        }
    }

    /** Whether this entity passes the snake gate: entities without the attribute always do. */
    public static boolean earned(final LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(AkumaAttributes.SNAKE.get());
        // Reads getValue, which includes modifiers, against a threshold of 1.0.
        return attribute == null || attribute.m_22135_() >= 1.0;
    }

    /** Registers a condition under which the snake is hidden. */
    public static void hideWhen(final Predicate<LivingEntity> condition) {
        HIDDEN.add(condition);
    }

    /**
     * Whether this entity wears the snake at all: by race or sub-race (past the optional gate), or
     * through [AkumaTraits.declaredIn].
     */
    public static boolean wears(final LivingEntity entity) {
        // With nothing declared no entity can match, so the stats lookup is skipped.
        if (RACES.isEmpty()) return false;
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        // The race is tried first and the sub-race second; either one passing byRace is enough.
        // The AkumaTraits path is checked against RACES directly and never consults the earned
        // gate.
        return (stats != null
                && ((stats.getRace().map(race -> byRace(entity, race.getRegistryName())).orElse(false))
                || AkumaRaces.subRace(stats)
                .map(sub -> byRace(entity, sub.getRegistryName())).orElse(false)))
                || AkumaTraits.declaredIn(entity, RACES);
    }

    private static boolean byRace(final LivingEntity entity, final ResourceLocation id) {
        // A race in EARNED passes only when earned holds for this entity; other declared races
        // pass outright.
        return RACES.contains(id) && (!EARNED.contains(id) || earned(entity));
    }

    /** Whether this entity's snake is currently visible: worn and not hidden. */
    public static boolean shows(final LivingEntity entity) {
        if (!wears(entity)) return false;
        // Any single hide condition returning true hides the snake. Conditions are only tested for
        // entities that wear it.
        for (Predicate<LivingEntity> hidden : HIDDEN) {
            if (hidden.test(entity)) return false;
        }
        return true;
    }

    /** This entity's look, rolled from its UUID and the world seed. */
    public static Look look(final LivingEntity entity) {
        return look(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()));
    }

    /** This entity's style, rolled from its UUID and the world seed. */
    public static Style style(final LivingEntity entity) {
        return style(entity.m_20148_(), AkumaRolls.seed(entity.m_9236_()));
    }

    /** Pure: one entity's style for one world, always the same. */
    public static Style style(final UUID uuid, final long seed) {
        // Indexes Style.values() directly, so reordering or adding constants may change every
        // entity's rolled style.
        return Style.values()[AkumaRolls.pick(uuid, seed, "snake_style", Style.values().length)];
    }

    /** Pure: one entity's look for one world, always the same. */
    public static Look look(final UUID uuid, final long seed) {
        // The Salome roll comes first, under its own label, and SALOME is chosen only when it
        // returns 0. Otherwise a separate roll indexes the five WARRIORS, which never contain
        // SALOME.
        if (AkumaRolls.pick(uuid, seed, "snake_salome", SALOME_ODDS) == 0) return Look.SALOME;
        return WARRIORS.get(AkumaRolls.pick(uuid, seed, "snake_look", WARRIORS.size()));
    }
}
