package com.garrezo.akumalib.config;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionCurve;
import com.garrezo.akumalib.api.professions.ProfessionCurves;
import com.mojang.logging.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.slf4j.Logger;

/**
 * Per-profession settings read from the curves list of {@code akumalib-server.toml}.
 *
 * <p>One line per profession: {@code namespace:profession = base_xp, exponent, xp_multiplier}; the
 * multiplier may be left out and then defaults to 1.</p>
 */
public final class ProfessionSettings {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** What the config sets for a profession: its curve and its XP multiplier. */
    public record Line(ProfessionCurve curve, double xpMultiplier) {
    }

    /**
     * The parsed line set, keyed by profession. Re-parsed whenever the config returns a different
     * raw list; a profession without a line has no entry.
     */
    private static Map<ResourceLocation, Line> parsed = Map.of();

    /** The raw list {@link #parsed} was read from; {@code null} before the first read. */
    @Nullable
    private static List<? extends String> parsedFrom;

    private ProfessionSettings() {
    }

    /**
     * The line of a profession, or {@code null} if there is none or the config is not loaded.
     * Re-parses the config list when it has changed, logging any broken lines.
     */
    @Nullable
    public static Line line(ResourceLocation professionId) {
        // Checked first because reading CURVES from an unloaded spec is not possible.
        if (!AkumaServerConfig.SPEC.isLoaded())
            return null;

        List<? extends String> lines = AkumaServerConfig.CURVES.get();

        // Identity check, not equals: a list that is replaced by the config is re-parsed and its
        // errors logged again, while the same list object is never re-parsed.
        if (lines != parsedFrom) {
            parsed = parse(lines, message -> LOGGER.error("akumalib-server.toml, curves: {}", message));
            // Set after parse so parsedFrom never points at a list whose result was not stored.
            parsedFrom = lines;
        }

        return parsed.get(professionId);
    }

    /**
     * The total XP factor for a profession: the general {@code xp_multiplier} times the profession's
     * own. An unloaded config gives 1.
     */
    public static double multiplier(Profession profession) {
        if (!AkumaServerConfig.SPEC.isLoaded())
            return 1D;

        Line line = line(profession.getId());

        // Example: general 2.0 and profession 1.5 give 3.0; a profession with no line uses 1.
        return AkumaServerConfig.XP_MULTIPLIER.get()
                * (line == null ? 1D : line.xpMultiplier());
    }

    /**
     * Scales an amount by a multiplier (negative multipliers count as 0), rounding the fractional
     * part up at random with matching probability.
     */
    public static long scale(long amount, double multiplier, RandomSource random) {
        // Fast path that also skips drawing a random number, so the random sequence is only
        // consumed when scaling really happens.
        if (multiplier == 1D)
            return amount;

        // Non-positive amounts also floor. Example: -3 * 0.5 = -1.5 floors to -2, then becomes -1
        // with probability 0.5.
        double scaled = amount * Math.max(0D, multiplier);
        long whole = (long) Math.floor(scaled);

        // Expected value equals scaled. Example: 10 * 0.25 = 2.5 gives 2 or 3, each half the time.
        return whole + (random.m_188500_() < (scaled - whole) ? 1L : 0L);
    }

    /**
     * Parses the given lines, reporting each unreadable line and each repeated profession; for a
     * repeated profession the later line wins.
     */
    public static Map<ResourceLocation, Line> parse(List<? extends String> lines, Consumer<String> errors) {
        Map<ResourceLocation, Line> result = new HashMap<>();

        for (String line : lines) {
            Map.Entry<ResourceLocation, Line> entry = parseLine(line);

            if (entry == null) {
                errors.accept("cannot read \"" + line + "\" - expected \"namespace:profession = base_xp, exponent, xp_multiplier\"");
                continue;
            }

            // A duplicate is reported but not skipped, so the later line replaces the earlier one.
            if (result.containsKey(entry.getKey())) {
                errors.accept("a second line for " + entry.getKey() + ": the later one, \"" + line + "\", is used");
            }

            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    /**
     * {@code null} on any defect: no {@code =}, invalid id, not two or three numbers, base XP not finite
     * or below 0.001, exponent outside [0, 10], multiplier outside [0, 100].
     */
    @Nullable
    public static Map.Entry<ResourceLocation, Line> parseLine(String line) {
        int equals = line.indexOf('=');
        if (equals < 0) return null;

        // Only the first '=' splits the line; any later '=' ends up in the numbers and makes
        // parsing fail.
        ResourceLocation professionId = ResourceLocation.m_135820_(line.substring(0, equals).trim());
        // split drops trailing empty strings, so "1, 2," counts as two parts and is accepted.
        String[] parts = line.substring(equals + 1).split(",");
        if (professionId == null || parts.length < 2 || parts.length > 3) return null;

        try {
            double baseXp = Double.parseDouble(parts[0].trim());
            double exponent = Double.parseDouble(parts[1].trim());
            // A missing third part gives multiplier 1, matching the default described for the
            // config format.
            double xpMultiplier = parts.length == 3 ? Double.parseDouble(parts[2].trim()) : 1D;

            // Written as negated comparisons so NaN values are rejected too.
            if (!Double.isFinite(baseXp) || !(baseXp >= 0.001D) || !(exponent >= 0D) || !(exponent <= 10D)
                    || !(xpMultiplier >= 0D) || !(xpMultiplier <= 100D)) {
                return null;
            }

            return Map.entry(professionId, new Line(new ProfessionCurve(baseXp, exponent), xpMultiplier));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Renders a config line, writing each number without trailing zeros or exponent notation. */
    public static String format(ResourceLocation professionId, ProfessionCurve curve, double xpMultiplier) {
        return professionId + " = " + plain(curve.baseXp()) + ", " + plain(curve.exponent()) + ", " + plain(xpMultiplier);
    }

    private static String plain(double value) {
        // Example: 1.50 becomes "1.5" and 1.0E-4 becomes "0.0001"; lowercasing only affects
        // possible exponent letters.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString().toLowerCase(Locale.ROOT);
    }

    /**
     * A reconciliation result: the curve lines and the shipped snapshot to write back into the two
     * config entries, plus whether either differs from what the config held.
     */
    public record Reconciled(List<String> curves, List<String> shipped, boolean changed) {
    }

    /**
     * Reconciles the configured curves with the shipped snapshot ({@code CURVES_AS_SHIPPED}).
     *
     * <p>A line of an authored profession that still equals its snapshot line (after trimming) is
     * rewritten from the authored curve; any other line is kept as written. Authored professions with no
     * line are appended. The snapshot is rebuilt from the rewritten and appended lines, plus the old
     * snapshot lines of professions whose lines were kept.</p>
     */
    public static Reconciled reconcile(List<? extends String> current, List<? extends String> shipped, Map<ResourceLocation, ProfessionCurve> authored) {
        Map<ResourceLocation, String> shippedByProfession = new HashMap<>();

        for (String line : shipped) {
            Map.Entry<ResourceLocation, Line> entry = parseLine(line);

            if (entry != null) {
                // Stored trimmed, so matching against current lines ignores surrounding
                // whitespace.
                shippedByProfession.put(entry.getKey(), line.trim());
            }
        }

        List<String> curves = new ArrayList<>();
        Map<ResourceLocation, String> snapshot = new LinkedHashMap<>();
        Set<ResourceLocation> seen = new HashSet<>();
        boolean changed = false;

        for (String line : current) {
            Map.Entry<ResourceLocation, Line> entry = parseLine(line);

            // Unreadable lines are kept in place and never become part of the snapshot.
            if (entry == null) {
                curves.add(line);
                continue;
            }

            ResourceLocation professionId = entry.getKey();
            seen.add(professionId);

            ProfessionCurve curve = authored.get(professionId);
            String trimmedShipped = shippedByProfession.get(professionId);
            // A line counts as untouched only when it matches its snapshot line exactly after
            // trimming; any user edit stops later rewrites.
            boolean runs = trimmedShipped != null && trimmedShipped.equals(line.trim());

            if (curve == null || !runs) {
                // Not an authored profession, or the line differs from its snapshot: keep it as written.
                curves.add(line);

                if (trimmedShipped != null) {
                    // The old snapshot line is kept so the line is still seen as edited, or
                    // unedited, on the next run.
                    snapshot.put(professionId, trimmedShipped);
                }

                continue;
            }

            // Rewritten lines always get multiplier 1; an untouched line's multiplier already
            // matched its snapshot.
            String rendered = format(professionId, curve, 1D);

            // Compared with the untrimmed line, so only whitespace around it still counts as a
            // change.
            changed |= !rendered.equals(line);

            curves.add(rendered);
            snapshot.put(professionId, rendered);
        }

        for (Map.Entry<ResourceLocation, ProfessionCurve> entry : authored.entrySet()) {
            // Lines that exist but could not be parsed don't mark a profession as seen, so it is
            // appended again.
            if (!seen.contains(entry.getKey())) {
                String rendered = format(entry.getKey(), entry.getValue(), 1D);

                curves.add(rendered);
                snapshot.put(entry.getKey(), rendered);
                changed = true;
            }
        }

        List<String> snapshotLines = new ArrayList<>(snapshot.values());

        // The snapshot is also compared, so dropping entries of removed professions triggers a
        // save.
        return new Reconciled(curves, snapshotLines, changed || !snapshotLines.equals(shipped.stream().map(String::trim).toList()));
    }

    /**
     * Reconciles the config with the curves of all registered professions and saves the config if
     * anything changed.
     */
    public static void writeMissingLines() {
        if (!AkumaServerConfig.SPEC.isLoaded())
            return;

        Map<ResourceLocation, ProfessionCurve> authored = new LinkedHashMap<>();

        for (Profession profession : AkumaProfessionRegistry.all()) {
            authored.put(profession.getId(), ProfessionCurves.fromData(profession));
        }

        Reconciled result = reconcile(AkumaServerConfig.CURVES.get(), AkumaServerConfig.CURVES_AS_SHIPPED.get(), authored);

        // Saving only on change avoids rewriting the file on every start.
        if (result.changed()) {
            AkumaServerConfig.CURVES.set(result.curves());
            AkumaServerConfig.CURVES_AS_SHIPPED.set(result.shipped());
            AkumaServerConfig.SPEC.save();
        }

        // Parses the curve list now, so broken lines are logged right away.
        line(new ResourceLocation("akumalib", "none"));
    }
}
