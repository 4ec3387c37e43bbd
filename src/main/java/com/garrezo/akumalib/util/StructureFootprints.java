/*
 * Builds an unchanging list of structure-piece boxes around a point. It walks the loaded chunks in
 * range, follows each chunk's structure references to the chunk holding the structure start, and
 * collects the inflated piece boxes. covers and crosses then answer with a linear scan over that
 * list. Nothing reads chunks after construction, so the result reflects the world as it was when
 * around ran.
 */
package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

/**
 * The bounding boxes of structure pieces around a point, gathered once so that later point and
 * column checks only compare against boxes. Only references from loaded chunks are read.
 */
public final class StructureFootprints {

    /**
     * Shared empty instance, returned whenever nothing was collected, so empty results need no
     * allocation.
     */
    private static final StructureFootprints NONE = new StructureFootprints(List.of());

    private final List<BoundingBox> boxes;

    private StructureFootprints(List<BoundingBox> boxes) {
        this.boxes = boxes;
    }

    public static StructureFootprints none() {
        return NONE;
    }

    public static StructureFootprints of(List<BoundingBox> boxes) {
        // List.copyOf gives an unmodifiable list, so later changes to the caller's list do not
        // reach this instance.
        return new StructureFootprints(List.copyOf(boxes));
    }

    /** Blocks added on every side of each piece's box. */
    private static final int MARGIN = 1;

    /**
     * Collects the pieces of the structures accepted by {@code fenced} that are referenced from
     * loaded chunks around {@code origin} within {@code radius}. When {@code unloaded} is set, a
     * referring chunk whose referenced start chunk is not loaded is covered whole, over the full
     * build height.
     */
    public static StructureFootprints around(
        ServerLevel level, Vec3 origin, double radius, Predicate<Holder<Structure>> fenced, boolean unloaded
    ) {
        var registry = level.m_9598_().m_175515_(Registries.f_256944_);
        var boxes = new ArrayList<BoundingBox>();
        var counted = new HashSet<>();

        // Shifting block coordinates right by 4 gives chunk coordinates. Example: x 100 with
        // radius 20 gives chunks 80 >> 4 = 5 through 120 >> 4 = 7, inclusive.
        int minX = Mth.m_14107_(origin.f_82479_ - radius) >> 4;
        int maxX = Mth.m_14165_(origin.f_82479_ + radius) >> 4;
        int minZ = Mth.m_14107_(origin.f_82481_ - radius) >> 4;
        int maxZ = Mth.m_14165_(origin.f_82481_ + radius) >> 4;

        for (int chunkX = minX; chunkX <= maxX; chunkX++) {
            for (int chunkZ = minZ; chunkZ <= maxZ; chunkZ++) {
                // getChunkNow returns only chunks already loaded, so chunks not in memory are
                // skipped instead of being loaded.
                var referrer = level.m_7726_().m_7131_(chunkX, chunkZ);
                if (referrer == null) {
                    continue;
                }

                for (var entry : referrer.m_62769_().entrySet()) {
                    // Tested once per structure, before its references are walked.
                    boolean found = fenced.test(registry.m_263177_(entry.getKey()));

                    for (long id : entry.getValue()) {
                        var pos = new ChunkPos(id);
                        // The reference's long encodes the position of the chunk holding the
                        // structure start.
                        var structures = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);

                        // With unloaded set, an unloaded start of an accepted structure covers the
                        // referring chunk.
                        if (structures == null) {
                            if (unloaded && found && counted.add(referrer.m_7697_())) {
                                // Each referring chunk adds at most one box spanning its 16 by 16
                                // columns, from the minimum to the maximum build height.
                                boxes.add(new BoundingBox(
                                    referrer.m_7697_().m_45604_(),
                                    level.m_141937_(),
                                    referrer.m_7697_().m_45605_(),
                                    referrer.m_7697_().m_45608_(),
                                    level.m_151558_(),
                                    referrer.m_7697_().m_45609_()
                                ));
                            }
                            continue;
                        }

                        var start = structures.m_213652_(entry.getKey());

                        // A structure may sit in many referencing chunks: once is once,
                        // wherever it was counted from.
                        if (!found || start == null || !start.m_73603_() || !counted.add(id + "/" + System.identityHashCode(entry.getKey()))) {
                            continue;
                        }

                        for (var piece : start.m_73602_()) {
                            // Each piece box grows by MARGIN on all six faces. Example: a box from
                            // x 0 to 10 becomes -1 to 11.
                            boxes.add(piece.m_73547_().m_191961_(MARGIN));
                        }
                    }
                }
            }
        }

        return boxes.isEmpty() ? NONE : new StructureFootprints(boxes);
    }

    public boolean covers(BlockPos pos) {
        for (var box : this.boxes) {
            // BoundingBox.isInside compares inclusively, so a position on a box face is covered.
            if (box.m_71051_(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the column at {@code (x, z)} lies under any box. The box is closed on every side:
     * a column touching its faces counts.
     */
    public boolean crosses(int x, int z) {
        for (var box : this.boxes) {
            if (x >= box.m_162395_() && x <= box.m_162399_() && z >= box.m_162398_() && z <= box.m_162401_()) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        // Counts boxes, not structures: one structure adds one box per piece, plus any whole-chunk
        // boxes.
        return this.boxes.size();
    }
}
