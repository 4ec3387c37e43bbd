package com.garrezo.akumalib.worldgen;

import java.util.function.ToDoubleFunction;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Jittered-grid feature placement: the world split into square cells, one
 * maybe-feature each, its position and size a pure function of
 * {@code (seed, cellX, cellZ)}. Any chunk can therefore answer "which features
 * reach me" from nothing but those inputs, neighbouring chunks agree without
 * talking, and a whole region can be inspected before any of it generates.
 *
 * Queries are keyed in blocks, so a caller converting from chunk coordinates
 * does it by hand; passing chunks in by mistake quietly lands features 16x too
 * far apart.
 */
public final class AkumaCells {

    // Everything shared below is read-only after construction, so the object
    // itself is safe to hold in a single static field on either side.

    /**
     * Whether a cell is eligible for a feature. The filter is a property of the
     * call, not of the grid.
     **/
    @FunctionalInterface
    public interface Filter {
        boolean accepts(int blockX, int blockZ);
    }

    /**
     * The filter that accepts every cell.
     */
    public static final Filter ANY = (x, z) -> true;

    /**
     * One cell's roll: its grid coordinates, its seed, whether it holds a
     * feature, the feature's centre in blocks and its radius.
     **/
    public record Cell(int cx, int cz, long seed, boolean active,
                       int centerX, int centerZ, int radius) {

        /**
         * Fresh, reproducible randomness for this cell, one stream per
         * {@code (seed, cell, salt)}.
         */
        public RandomSource random(long salt) {
            // The salt is multiplied before the XOR, so the seed mixes with salt times the
            // constant; salt 0 gives the cell's own roll stream again, the same draws that placed
            // the cell.
            return RandomSource.m_216335_(seed ^ salt * 0x9E3779B97F4A7C15L);
        }
    }

    /**
     * The cell -> radius rule. The default is {@link #ROLLED} (uniform in
     * [min, max]).
     */
    @FunctionalInterface
    public interface RadiusRule {
        int radius(Cell cell);
    }

    /**
     * The plain rule: no knowledge of the kind living in the cell.
     */
    public static final RadiusRule ROLLED = Cell::radius;

    private final int cellSize;
    private final float activeChance;
    private final int minRadius;
    private final int maxRadius;
    private final double warpFraction;
    private final double warpPeriod;
    private final RadiusRule radiusRule;
    // Direct-mapped per-thread cache of recently rolled cells.
    private static final int KEPT = 64;
    /**
     * One array per thread, so cell lookups need no locking; the cache is tied to this instance,
     * so a withRadiusRule copy starts with its own empty caches.
     */
    private final ThreadLocal<Cell[]> recent = ThreadLocal.withInitial(() -> new Cell[KEPT]);


    public AkumaCells(int cellSize, float activeChance, int minRadius, int maxRadius) {
        this(cellSize, activeChance, minRadius, maxRadius, 0.0, 1.0);
    }

    public AkumaCells(int cellSize, float activeChance, int minRadius, int maxRadius,
                      double warpFraction, double warpPeriod) {
        this(cellSize, activeChance, minRadius, maxRadius, warpFraction, warpPeriod, ROLLED);
    }

    private AkumaCells(int cellSize, float activeChance, int minRadius, int maxRadius,
                       double warpFraction, double warpPeriod, RadiusRule radiusRule) {
        if (warpPeriod <= 0) throw new IllegalArgumentException("warpPeriod must be positive, was " + warpPeriod);
        if (cellSize <= 0) throw new IllegalArgumentException("cellSize must be positive, was " + cellSize);
        if (minRadius <= 0 || maxRadius < minRadius)
            throw new IllegalArgumentException("radii must satisfy 0 < min <= max, were " + minRadius + ", " + maxRadius);
        this.cellSize = cellSize;
        this.activeChance = activeChance;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.warpFraction = warpFraction;
        this.warpPeriod = warpPeriod;
        this.radiusRule = radiusRule;
    }

    /**
     * The same grid with another radius rule.
     */
    public AkumaCells withRadiusRule(RadiusRule rule) {
        return new AkumaCells(cellSize, activeChance, minRadius, maxRadius, warpFraction, warpPeriod, rule);
    }

    /**
     * Grid spacing, in blocks. Every radius must stay comfortably under it: a
     * feature cannot out-reach its nine-cell neighbourhood in selection.
     */
    public int cellSize() {
        return cellSize;
    }

    /**
     * The per-cell seed, mixed from the base seed and the cell coordinates.
     */
    public static long cellSeed(long seed, int cellX, int cellZ) {
        // Only the cellX term sits inside the XOR; the cellZ product is added to it first, since +
        // binds tighter than ^. Products are taken in long, so large cell coordinates wrap rather
        // than throw.
        return seed ^ (cellX * 0x4F9939F508L) + (cellZ * 0x1EF1565BD5L);
    }

    /**
     * One cell's roll, cached per thread.
     */
    public Cell cell(long seed, int cellX, int cellZ) {
        long cellSeed = cellSeed(seed, cellX, cellZ);
        Cell[] cache = recent.get();
        // Direct-mapped on the cell's own identity, so a mask asking for nine
        // cells at every column does not re-roll them each time. Keyed on the
        // seed and both coordinates so two seeds sharing one thread's cache
        // cannot be mistaken for each other.
        int slot = (int) (hash(cellSeed, cellX, cellZ) & (KEPT - 1));
        Cell hit = cache[slot];
        if (hit != null && hit.seed == cellSeed
            && hit.cx == cellX && hit.cz == cellZ) {
            return hit;
        }
        Cell roll = roll(cellSeed, cellX, cellZ);
        cache[slot] = roll;
        return roll;
    }

    /**
     * The actual roll, once per cell: active, centre, radius. Private so {@link #cell}
     * is the only way in and the cache actually caches.
     *
     * The order of the {@code nextFloat}/{@code nextInt} calls decides the world:
     * drawn in another order, the same seed gives different features.
     */
    private Cell roll(long seed, int cellX, int cellZ) {
        RandomSource cellRandom = RandomSource.m_216335_(seed);
        // Drawn first and always, even for inactive cells, so the centre and radius draws after it
        // land at the same stream positions either way.
        boolean active = cellRandom.m_188501_() < activeChance;
        int centerX = (cellX * cellSize) + jitter(cellRandom);
        int centerZ = (cellZ * cellSize) + jitter(cellRandom);
        // Inclusive range: min 4, max 8 draws nextInt(5), giving 4 to 8. min equal to max draws
        // nextInt(1), always 0.
        int drawnRadius = minRadius + cellRandom.m_188503_(maxRadius - minRadius + 1);
        Cell drawnCell = new Cell(cellX, cellZ, seed, active, centerX, centerZ, drawnRadius);
        // The identity rule keeps the drawn cell; any other rule may read what
        // was drawn above but must give a positive radius.
        if (radiusRule == ROLLED) return drawnCell;
        int radius = radiusRule.radius(drawnCell);
        if (radius <= 0) {
            throw new IllegalStateException("radius rule gave " + radius + " for cell " + cellX + ", " + cellZ);
        }
        // Centre and active stay the drawn cell's own.
        return new Cell(cellX, cellZ, seed, active, centerX, centerZ, radius);
    }

    private int jitter(RandomSource rng) {
        // Centre lands within a quarter cell of the cell's middle: cellSize 64 gives spread 16, an
        // offset of 32 plus 0..32 minus 16, so 16 to 48 into the cell. Integer division drops the
        // remainder.
        int spread = cellSize / 4;
        return (cellSize / 2) + rng.m_188503_((spread * 2) + 1) - spread;
    }

    /**
     * The cell owning the block at {@code (x, z)}.
     *
     * @see #cell  (already on a cell grid)
     **/
    public Cell cellAt(long seed, int x, int z) {
        return cell(seed, Math.floorDiv(x, cellSize), Math.floorDiv(z, cellSize));
    }

    /**
     * The mask at {@code (x, z)} over every active cell. See {@link #mask(long, int,
     * int, Filter)}.
     */
    public double mask(long seed, int x, int z) {
        return mask(seed, x, z, ANY);
    }

    /**
     * The mask at {@code (x, z)}, resolved against {@code filter}: 1 at an active
     * feature's centre, falling smoothly to 0 at its scaled radius. Where several
     * features reach a column, the strongest wins.
     **/
    public double mask(long seed, int x, int z, Filter filter) {
        int cellX = Math.floorDiv(x, cellSize);
        int cellZ = Math.floorDiv(z, cellSize);
        double value = 0;
        // THE RADIUS GROWS DOWN, NOT THE FIELD, SO EVERY QUERY SCALES WITH IT.
        final double scale = radiusScale(seed, x, z);
        // Only the 3x3 neighbourhood is searched, so a feature whose scaled radius reaches past
        // the adjacent cell is cut off, with a hard edge.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Cell cell = cell(seed, cellX + dx, cellZ + dz);
                if (!cell.active() || !filter.accepts(cell.centerX, cell.centerZ)) continue;
                double dist = Math.sqrt(Math.pow((double) x - cell.centerX, 2) + Math.pow((double) z - cell.centerZ, 2));
                double span = cell.radius() * scale;
                // Strict >= skips the exact rim, and a span of 0 (radius 0 is never produced)
                // would otherwise divide by zero.
                if (dist >= span) continue;
                // 1 at the centre falling to 0 exactly at the cell's reach.
                value = Math.max(value, smoothstep(1.0 - dist / span));
            }
        }
        return value;
    }

    /**
     * The one active feature whose scaled reach covers {@code (x, z)}, null if
     * none. Nearest centre wins among reaches covering the column, so two
     * overlapping features cannot both rule it.
     *
     * @see #mask(long, int, int, Filter) which blends instead.
     **/
    public Cell featureAt(long seed, int x, int z, Filter filter) {
        int cellX = Math.floorDiv(x, cellSize);
        int cellZ = Math.floorDiv(z, cellSize);
        Cell best = null;
        double bestDist = Double.MAX_VALUE;
        // THE RADIUS GROWS DOWN, NOT THE FIELD, SO EVERY QUERY SCALES WITH IT.
        final double scale = radiusScale(seed, x, z);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Cell cell = cell(seed, cellX + dx, cellZ + dz);
                if (!cell.active() || !filter.accepts(cell.centerX, cell.centerZ)) continue;
                double dist = Math.sqrt(Math.pow((double) x - cell.centerX, 2) + Math.pow((double) z - cell.centerZ, 2));
                // Strict less-than on distance: when two centres are equally near, the first cell
                // in dx then dz order keeps the column.
                if (dist < cell.radius() * scale && dist < bestDist) {
                    best = cell;
                    bestDist = dist;
                }
            }
        }
        return best;
    }

    /**
     * The weighted average of {@code valueOf} over the active cells whose reach
     * covers {@code (x, z)} ({@code fallback} where none does), weighted by the
     * same smoothstep kernel as {@link #mask(long, int, int, Filter)}, so any
     * per-feature scalar crossfades at borders.
     *
     * @see #mask(long, int, int, Filter)
     **/
    public double blend(long seed, int x, int z, Filter filter,
                        ToDoubleFunction<Cell> valueOf, double fallback) {
        int cellX = Math.floorDiv(x, cellSize);
        int cellZ = Math.floorDiv(z, cellSize);
        double num = 0, den = 0;
        // THE RADIUS GROWS DOWN, NOT THE FIELD, SO EVERY QUERY SCALES WITH IT.
        final double scale = radiusScale(seed, x, z);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Cell cell = cell(seed, cellX + dx, cellZ + dz);
                if (!cell.active() || !filter.accepts(cell.centerX, cell.centerZ)) continue;
                double dist = Math.sqrt(Math.pow((double) x - cell.centerX, 2) + Math.pow((double) z - cell.centerZ, 2));
                double span = cell.radius() * scale;
                if (dist >= span) continue;
                double w = smoothstep(1.0 - dist / span);
                num += w * valueOf.applyAsDouble(cell);
                den += w;
            }
        }
        // Weights sum only over covering cells, so one covering feature returns its own value
        // unchanged; a zero total falls back rather than dividing by zero.
        return den > 0 ? num / den : fallback;
    }

    /**
     * The factor every radius is scaled by at {@code (x, z)}: 1 without warp,
     * otherwise a slow noise field (wavelength {@link #warpPeriod}) rather than
     * per-cell, so a patch of features swells or shrinks together. Clamped to
     * [{@link #MIN_WARP_SCALE}, {@link #MAX_WARP_SCALE}].
     **/
    public double radiusScale(long seed, int x, int z) {
        // Exact zero skips the noise altogether; any other value, negative included, goes through
        // the clamp.
        if (warpFraction == 0) return 1;
        final double warp = warpNoise(seed, x, z, warpPeriod) * WARP_TO_UNIT;
        // Clamped after scaling: warpFraction 1 and a warp of 0.2 give 1.2, and a warp of 0.6
        // would give 1.6, held at 1.45.
        return Mth.m_14008_(1 + warpFraction * warp, MIN_WARP_SCALE, MAX_WARP_SCALE);
    }

    // TWO octaves of gradient noise, the second at half the period and half the
    // amplitude, on a differently salted seed.
    private static double warpNoise(long seed, int x, int z, double period) {
        // The second octave's seed is the XOR-salted base seed, so the two octaves draw
        // independent gradients.
        return gradientNoise(seed, x / period, z / period)
               + 0.5 * gradientNoise(seed ^ 0x5DEECE66DL, x / (period * 0.5), z / (period * 0.5));
    }

    // Perlin-style: one random unit gradient per integer corner, dotted with the
    // offset to it, blended with smoothstep.
    private static double gradientNoise(long seed, double px, double pz) {
        int cx = Mth.m_14107_(px);
        int cz = Mth.m_14107_(pz);
        double fx = px - cx;
        double fz = pz - cz;
        double u = smoothstep(fx);
        double v = smoothstep(fz);
        double d00 = gradientDot(seed, cx, cz, fx, fz);
        double d10 = gradientDot(seed, cx + 1, cz, fx - 1, fz);
        double d01 = gradientDot(seed, cx, cz + 1, fx, fz - 1);
        double d11 = gradientDot(seed, cx + 1, cz + 1, fx - 1, fz - 1);
        return Mth.m_14139_(v, Mth.m_14139_(u, d00, d10), Mth.m_14139_(u, d01, d11));
    }

    private static double gradientDot(long seed, int cx, int cz, double dx, double dz) {
        // The top 53 bits of the hash become a double in [0, 1), then an angle in [0, 2pi).
        double angle = (hash(seed, cx, cz) >>> 11) * 0x1.0p-53 * (2 * Math.PI);
        return Math.cos(angle) * dx + Math.sin(angle) * dz;
    }

    // MurmurHash3 fmix64 finalizer: decorrelates the raw seed and adjacent cells alike.
    // Keep that property if you touch the constants
    private static long hash(long seed, int a, int b) {
        long z = seed ^ (a * 0x9E3779B97F4A7C15L) ^ (b * 0xC2B2AE3D27D4EB4FL);
        z = (z ^ (z >>> 33)) * 0xFF51AFD7ED558CCDL;
        z = (z ^ (z >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return z ^ (z >>> 33);
    }

    private static double smoothstep(double t) {
        // Cubic easing: 0 at 0, 1 at 1, flat slope at both ends; in mask the input is 1 -
        // dist/span, which is in (0, 1] inside the reach.
        return t * t * (3 - 2 * t);
    }

    // Scales the raw warp noise before it is applied; the resulting radius
    // factor is clamped to the bounds below.
    private static final double WARP_TO_UNIT = 4.246;
    private static final double MIN_WARP_SCALE = 0.55;
    private static final double MAX_WARP_SCALE = 1.45;
}
