package com.garrezo.akumalib.api.races;

import com.garrezo.akumalib.api.creator.CreatorEntryData;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * What a race amounts to beyond being one: which other races it counts
 * as, its category icon and its size.
 */
public final class AkumaRaces {

    private static final Map<ResourceLocation, Set<ResourceLocation>> COUNTS_AS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> ICONS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Size> SIZES = new ConcurrentHashMap<>();

    /**
     * How big a race is: a base scale and the range of offsets a
     * character may move away from it, in steps.
     *
     * @param base scale at no offset, over 0
     * @param min  lowest offset, as a fraction of the base; {@code 1 + min}
     *             must stay over 0
     * @param max  highest offset, as a fraction of the base, at least
     *             {@code min}
     * @param step distance between two offsets, over 0
     */
    public record Size(double base, double min, double max, double step) {
        /** Base 1, offsets from -25% to +25% in steps of 12.5%. */
        public static final Size DEFAULT = new Size(1, -.25, .25, .125);

        public Size {
            // Written as a negated conjunction so NaN in any field fails the check instead of
            // slipping through.
            if (!(base > 0 && step > 0 && min <= max && 1 + min > 0))
                throw new IllegalArgumentException("race size: base and step over 0, min <= max, 1 + min over 0; " +
                        "got " + base + ", " + min + ".." + max + " by " + step);
        }

        /** Snaps an offset to the nearest step inside the range; a non-finite offset lands on {@code min}. */
        public double clamp(double find) {
            // The small epsilon keeps float error from losing the last step: DEFAULT gives 0.5 /
            // 0.125 = 4 steps, never 3.999.
            double steps = Math.floor((this.max - this.min) / this.step + 1.0E-6);
            // A rounded index past either end is pulled back by the max/min below; with DEFAULT,
            // an offset of 0.3 rounds to index 4 and yields 0.25.
            double round = Double.isFinite(find) ? Math.round((find - this.min) / this.step) : 0;
            return this.min + Math.max(0, Math.min(steps, round)) * this.step;
        }

        /** The step nearest to no offset. */
        public double start() {
            // With a range that holds no zero, this gives the nearest end rather than zero.
            return clamp(0);
        }

        /** Number of steps in the range; {@code DEFAULT} has 5. */
        public int positions() {
            // Same epsilon as clamp so the count and the last reachable step agree; DEFAULT gives
            // 4 + 1 = 5.
            return (int) Math.floor((this.max - this.min) / this.step + 1.0E-6) + 1;
        }

        /** Scale at an offset, clamped into the range. */
        public double at(double find) {
            // DEFAULT at offset 0.125 gives 1 × 1.125; a base of 2 at offset -0.25 gives 1.5.
            return this.base * (1 + clamp(find));
        }
    }

    private AkumaRaces() {}

    /** Declares that someone of this race also counts as another race. */
    public static void countAs(ResourceLocation race, ResourceLocation alikeTo) {
        COUNTS_AS.computeIfAbsent(race, key -> ConcurrentHashMap.newKeySet()).add(alikeTo);
    }

    /** Takes back every {@link #countAs} declaration of this race. */
    public static void forget(ResourceLocation race) {
        COUNTS_AS.remove(race);
    }

    /** Sets the category icon of a race, or removes it when {@code icon} is null. */
    public static void setCategoryIcon(ResourceLocation race, @Nullable ResourceLocation icon) {
        if (icon == null) ICONS.remove(race);
        else ICONS.put(race, icon);
    }

    /** Sets a race's size with the given base and the default range around it. */
    public static void setSize(ResourceLocation race, double base) {
        setSize(race, base, Size.DEFAULT.min(), Size.DEFAULT.max(), Size.DEFAULT.step());
    }

    /** Sets a race's size; setting it again replaces it. */
    public static void setSize(ResourceLocation race, double base,
                               double min, double max, double step) {
        SIZES.put(race, new Size(base, min, max, step));
    }

    /** Takes a race's declared size back out. */
    public static void forgetSize(ResourceLocation race) {
        SIZES.remove(race);
    }

    /**
     * A character's size: the sub-race's own, over the main race's,
     * over {@link Size#DEFAULT}.
     */
    public static Size size(Optional<Race> race, Optional<Race> subRace) {
        // The sub-race is looked at only if it belongs to the main race; otherwise sizing goes
        // straight to the main race.
        Size size = ownSubRace(race, subRace).map(sub -> declaredOrFiles(sub.getRegistryName())).orElse(null);
        if (size == null) size = race.map(main -> declaredOrFiles(main.getRegistryName())).orElse(null);
        return size != null ? size : Size.DEFAULT;
    }

    /**
     * A race's size: the data file's figures laid over the declared size
     * (or the default), and the declared size alone when there are no
     * figures or they do not make a valid size.
     */
    @Nullable
    private static Size declaredOrFiles(ResourceLocation race) {
        Size declared = SIZES.get(race);
        CreatorEntryData.SizeFigures over = CreatorEntryData.RACES.size(race);
        if (over == null) return declared;
        try {
            // Figures are laid over the declared size, or over DEFAULT when none was declared.
            return over.over(declared != null ? declared : Size.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Figures that make an invalid Size are dropped in favour of the declared size, which
            // may be null.
            return declared;
        }
    }

    /** Whether this one is exactly of this race. */
    public static boolean is(@Nullable LivingEntity entity, Race race) {
        return entity != null
                && EntityStatsCapability.get(entity)
                        .flatMap(IEntityStats::getRace)
                        .filter(own -> own == race)
                        .isPresent();
    }

    /** Whether this one is exactly of this sub-race. */
    public static boolean isSub(@Nullable LivingEntity entity, Race subRace) {
        return entity != null
                && EntityStatsCapability.get(entity)
                        .flatMap(IEntityStats::getSubRace)
                        .filter(own -> own == subRace)
                        .isPresent();
    }

    /** Whether this one's race or own sub-race was declared to count as the race. */
    public static boolean countsAs(LivingEntity entity, Race race) {
        // Quick exit so the common case with no declarations reads no stats.
        if (COUNTS_AS.isEmpty()) return false;
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        return stats != null && countsAs(stats.getRace(), stats.getSubRace(), race);
    }

    /**
     * Like {@link #countsAs(LivingEntity, Race)}, but for a race and
     * sub-race given directly rather than read from an entity.
     */
    public static boolean countsAs(Optional<Race> race, Optional<Race> subRace, Race asRace) {
        if (COUNTS_AS.isEmpty()) return false;
        ResourceLocation asName = asRace.getRegistryName();
        // Only the race's own declarations count; they are not followed transitively.
        return declares(race, asName) || declares(ownSubRace(race, subRace), asName);
    }

    /** The category icon of the entity's sub-race, else of its race, if any is set. */
    @Nullable
    public static ResourceLocation categoryIcon(LivingEntity entity) {
        if (ICONS.isEmpty()) return null;
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        if (stats == null) return null;
        ResourceLocation icon = subRace(stats)
                .map(sub -> ICONS.get(sub.getRegistryName()))
                .orElse(null);
        return icon != null ? icon : stats.getRace().map(race -> ICONS.get(race.getRegistryName())).orElse(null);
    }

    /** The sub-race the stats hold under their main race, if one. */
    public static Optional<Race> subRace(IEntityStats stats) {
        return ownSubRace(stats.getRace(), stats.getSubRace());
    }

    /**
     * The sub-race that belongs to the race: one the race lists, or one
     * no registered race lists at all. A sub-race listed only by some
     * other race is dropped.
     */
    public static Optional<Race> ownSubRace(Optional<Race> race, Optional<Race> subRace) {
        // A sub-race listed by no race is kept under any main race; one listed only by another
        // race is dropped.
        return subRace.filter(sub -> race
                .map(main -> lists(main, sub))
                .orElse(false)
                || WyRegistry.RACES.get().getValues().stream()
                        .noneMatch(other -> lists(other, sub)));
    }

    /** Whether a race lists another among its sub-races. */
    private static boolean lists(Race main, Race subRace) {
        return main.getSubRaces().stream()
                .anyMatch(sub -> sub.getId().equals(subRace.getRegistryName()));
    }

    /** Whether the race was declared to count as the other. */
    private static boolean declares(Optional<Race> race, ResourceLocation asName) {
        return race.map(own -> {
            Set<ResourceLocation> variants = COUNTS_AS.get(own.getRegistryName());
            return variants != null && variants.contains(asName);
        }).orElse(false);
    }
}
