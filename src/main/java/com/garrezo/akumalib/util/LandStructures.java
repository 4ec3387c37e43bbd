/*
 * Decides whether a planned worldgen structure from the LAND set may stay where it was planned,
 * and finds a replacement site when it may not. The entry point is place. It checks the planned
 * stub's biome, builds the stub's pieces once, and passes the structure's adjusted bounding box to
 * fault. If that fails, it draws up to MOVES random offsets from a random seeded by world seed and
 * chunk, and asks the caller's alternative function for a stub at each. Each candidate is filtered
 * by biome and surface water, then gets the full fault check. fault tests five points of the box
 * for water, river or beach and biome, then samples a grid for ground below sea level.
 */
package com.garrezo.akumalib.util;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Keeps the land-based structures on dry ground: checks a planned structure for
 * water and unsuitable biomes and, if needed, tries a few nearby sites instead.
 */
public final class LandStructures {

    /**
     * Half the side of the square of offsets drawn for alternative sites; each offset runs from
     * -RADIUS to RADIUS inclusive on X and on Z.
     */
    public static final int RADIUS = 32;
    /**
     * How many alternative sites place tries before it gives up and returns empty.
     */
    public static final int MOVES = 8;

    /**
     * The share of sample points below sea level at which the site counts as too wet.
     */
    public static final double WATER_SHARE = 0.25;

    /**
     * Spacing in blocks between the sample points of the water-share grid.
     */
    private static final int GRID = 8;
    /**
     * Mixed into the random so the alternative offsets depend on world seed and chunk, and repeat
     * the same way whenever the same chunk is generated.
     */
    private static final int SALT = 7971209;

    /**
     * The structures that must stand on land.
     */
    private static final Set<ResourceLocation> LAND = Set.of(
            id("bandit/arena"),
            id("bandit/camp"),
            id("bandit/fort"),
            id("bandit/house"),
            id("marine/large_base"),
            id("marine/small_base"),
            id("marine/watch_tower"),
            id("unaligned/black_leg_kitchen"),
            id("unaligned/brawler_ring"),
            id("unaligned/medic_tent"),
            id("unaligned/sniper_range"),
            id("unaligned/swordsman_dojo"),
            id("unaligned/tavern"));

    /**
     * Why a site was rejected.
     */
    public enum Fault {
        /**
         * At least the WATER_SHARE fraction of grid samples have their ocean floor below sea
         * level.
         */
        WATER_SHARE,
        /**
         * At the centre or a corner, the surface height is above the ocean floor height.
         */
        POINT_IN_WATER,
        /**
         * The biome at the centre or a corner carries the river or beach tag.
         */
        POINT_ON_RIVER_OR_BEACH,
        /**
         * The biome at the centre or a corner fails the structure's valid-biome predicate.
         */
        POINT_OUT_OF_BIOME;

    }

    private LandStructures() {
    }

    /**
     * Every LAND entry is built in this one namespace, so a structure from another namespace with
     * the same path is not matched.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("mineminenomi", path);
    }

    /**
     * Whether this worldgen structure must stand on land.
     */
    public static boolean isLand(Structure.GenerationContext context, Structure structure) {
        // A missing structure registry, or a structure without a key in it, gives false.
        return context.registryAccess().registry(Registries.f_256944_)
                .map(registry -> registry.getKey(structure))
                .map(LAND::contains)
                .orElse(false);
    }

    /**
     * The same decision for a structure given as a holder.
     */
    public static boolean isLand(Holder<Structure> structure) {
        // A holder without a resource key, such as a direct holder, counts as not land.
        return structure.m_203543_().map(key -> LAND.contains(key.location())).orElse(false);
    }

    /**
     * Where the finished structure sits: the middle of its first piece, at the
     * height of the given position, or the position itself when there are no pieces.
     */
    public static BlockPos locate(StructureStart start, BlockPos seed) {
        // Only the first piece is used. For example, a first piece spanning X 10..30 and Z -5..5
        // with a seed at Y 64 gives (20, 64, 0).
        return start.getPieces().isEmpty() ? seed : middle(start.getPieces().get(0).getBoundingBox(), seed);
    }

    private static BlockPos middle(BoundingBox box, BlockPos seed) {
        // Integer division truncates toward zero, so negative sums round up. For example, minX -31
        // and maxX 0 give -15.
        return new BlockPos((box.minX() + box.maxX()) / 2, seed.m_123342_(), (box.minZ() + box.maxZ()) / 2);
    }

    /**
     * Keeps the original site if it is fine, otherwise tries up to {@link #MOVES}
     * alternative sites within {@link #RADIUS} blocks.
     */
    public static Optional<Structure.GenerationStub> place(
            Structure structure,
            Structure.GenerationContext context,
            Structure.GenerationStub generationStub,
            Function<BlockPos, Optional<Structure.GenerationStub>> alternative) {
        // Outside an allowed biome the original site is kept unchecked.
        if (!biomeAllowed(context, generationStub.position())) {
            return Optional.of(generationStub);
        }
        // From here on the pieces are built once, and the same builder serves both fault and the
        // returned stub.
        var stub = built(generationStub);
        if (fault(structure, context, stub) == null) {
            return Optional.of(stub);
        }
        // The seed 0 is replaced at once, because setLargeFeatureWithSalt derives the state from
        // world seed, chunk X and Z, and SALT.
        var random = new WorldgenRandom(new LegacyRandomSource(0));
        random.setLargeFeatureWithSalt(context.seed(), context.chunkPos().x, context.chunkPos().z, SALT);
        for (var move = 0; move < MOVES; move++) {
            // nextInt(65) gives 0..64, and subtracting 32 gives -32..32. Y is always 0; how the
            // offset turns into a position is left to the alternative function.
            var enclosing = new BlockPos(random.nextInt(RADIUS * 2 + 1) - RADIUS, 0, random.nextInt(RADIUS * 2 + 1) - RADIUS);
            // Biome and water at the candidate's position are cheap checks done before building its pieces.
            var other = alternative.apply(enclosing);
            if (other.isEmpty()
                    || !biomeAllowed(context, other.get().position())
                    || wet(context, other.get().position())) {
                continue;
            }
            // Built only after the cheap checks pass, so pieces are never generated for candidates
            // rejected by biome or water.
            var candidate = built(other.get());
            if (fault(structure, context, candidate) == null) {
                return Optional.of(candidate);
            }
        }
        // No usable site was found: the structure is not placed.
        return Optional.empty();
    }

    /**
     * Wraps the stub's generated pieces so they are generated only once.
     */
    private static Structure.GenerationStub built(Structure.GenerationStub generationStub) {
        // Either.right holds the built builder, so later calls to getPiecesBuilder return it
        // instead of generating the pieces again.
        return new Structure.GenerationStub(generationStub.position(), Either.right(generationStub.getPiecesBuilder()));
    }

    /**
     * A stub without pieces always passes. Otherwise the box is the one adjusted by the structure,
     * and biomes are tested with the context's valid-biome predicate.
     */
    @Nullable
    private static Fault fault(Structure structure, Structure.GenerationContext context, Structure.GenerationStub generationStub) {
        StructurePiecesBuilder piecesBuilder = generationStub.getPiecesBuilder();
        return piecesBuilder.isEmpty() ? null
                : fault(context.chunkGenerator(), context.randomState(), context.heightAccessor(), context.validBiome(),
                structure.adjustBoundingBox(piecesBuilder.getBoundingBox()));
    }

    /**
     * Whether there is water above the ground at the position.
     */
    private static boolean wet(Structure.GenerationContext context, BlockPos position) {
        // Both heights come from the generator's noise, so this works before the chunk exists. A
        // surface above the ocean floor means something non-solid, such as water, covers the
        // ground.
        return context.chunkGenerator().getBaseHeight(position.m_123341_(), position.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState())
                > context.chunkGenerator().getBaseHeight(position.m_123341_(), position.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
    }

    /**
     * Whether the position lies in a biome the structure allows.
     */
    private static boolean biomeAllowed(Structure.GenerationContext context, BlockPos position) {
        // Unlike fault, which samples at ground height, this samples at the position's own Y.
        return context.validBiome().test(biome(context.chunkGenerator(), context.randomState(), position.m_123341_(), position.m_123342_(), position.m_123343_()));
    }

    private static Holder<Biome> biome(ChunkGenerator generator, RandomState randomState, int x, int y, int z) {
        // Noise biomes are stored per 4 blocks, and QuartPos.fromBlock shifts right by 2; for
        // example, block 37 becomes quart 9.
        return generator.getBiomeSource().getNoiseBiome(QuartPos.m_175400_(x), QuartPos.m_175400_(y), QuartPos.m_175400_(z), randomState.sampler());
    }

    /**
     * Why the box is unfit for a land structure, or {@code null} if it is fit.
     *
     * <p>The centre and the four corners must be dry, in an allowed biome and not on a
     * river or beach; then a grid over the box must not have too large a share of
     * points below sea level.</p>
     */
    @Nullable
    public static Fault fault(ChunkGenerator generator, RandomState randomState, LevelHeightAccessor levelHeightAccessor, Predicate<Holder<Biome>> biomeAllowed, BoundingBox boundingBox) {
        // Centre first, then the corners. The first failing point decides the fault, and water is
        // checked before biome at each point.
        for (int[] point : new int[][] {
                {(boundingBox.minX() + boundingBox.maxX()) / 2, (boundingBox.minZ() + boundingBox.maxZ()) / 2},
                {boundingBox.minX(), boundingBox.minZ()},
                {boundingBox.maxX(), boundingBox.minZ()},
                {boundingBox.minX(), boundingBox.maxZ()},
                {boundingBox.maxX(), boundingBox.maxZ()},
        }) {
            // Top height of the motion-blocking ground, used as the water test and as the height
            // at which the biome is sampled.
            var seabed = generator.getBaseHeight(point[0], point[1], Heightmap.Types.OCEAN_FLOOR_WG, levelHeightAccessor, randomState);
            if (generator.getBaseHeight(point[0], point[1], Heightmap.Types.WORLD_SURFACE_WG, levelHeightAccessor, randomState) > seabed) {
                return Fault.POINT_IN_WATER;
            }
            // The biome is sampled at ground height.
            var biome = biome(generator, randomState, point[0], seabed, point[1]);
            // Checked before the allowed-biome test, so a river inside an otherwise allowed biome
            // reports POINT_ON_RIVER_OR_BEACH.
            if (biome.is(BiomeTags.IS_RIVER) || biome.is(BiomeTags.IS_BEACH)) {
                return Fault.POINT_ON_RIVER_OR_BEACH;
            }
            if (!biomeAllowed.test(biome)) {
                return Fault.POINT_OUT_OF_BIOME;
            }
        }
        var seaLevel = generator.getSeaLevel();
        // Counts the grid points, including the min edges, in exactly the number the loops below
        // visit. For example, X 0..40 and Z 0..20 give (5+1)*(2+1) = 18 samples.
        var samples = ((boundingBox.maxX() - boundingBox.minX()) / GRID + 1)
                * ((boundingBox.maxZ() - boundingBox.minZ()) / GRID + 1);
        // At least 1, because samples is at least 1. With 18 samples and WATER_SHARE 0.25,
        // ceil(4.5) gives 5.
        var wetNeeded = (int) Math.ceil(samples * WATER_SHARE);
        var wet = 0;
        var taken = 0;
        for (var x = boundingBox.minX(); x <= boundingBox.maxX(); x += GRID) {
            for (var z = boundingBox.minZ(); z <= boundingBox.maxZ(); z += GRID) {
                // A sample is wet when its ocean floor lies below the generator's sea level; the
                // check stops as soon as wet reaches wetNeeded.
                if (generator.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, levelHeightAccessor, randomState) < seaLevel && ++wet >= wetNeeded) {
                    return Fault.WATER_SHARE;
                }
                // Stop early once the remaining samples can no longer reach the limit.
                if (wet + (samples - ++taken) < wetNeeded) {
                    // For example, with 18 samples needing 5: after 15 taken with only 1 wet, 1 +
                    // 3 = 4 < 5, so the site is accepted without the last three.
                    return null;
                }
            }
        }
        return null;
    }
}
