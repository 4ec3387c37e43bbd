// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos: immutable block coordinates (plus a mutable variant).
package net.minecraft.core;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable block coordinates with offset, distance, long-packing and box-iteration helpers;
 * MutableBlockPos keeps its coordinates in its own fields and overrides the getters to read them.
 */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing(x, y, z): the block holding the point */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** containing(Position) */
    public static BlockPos m_274446_(Position p) {
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    /** getX(packed) */
    public static int m_121983_(long packed) { return m_122022_(packed).m_123341_(); }

    /** getY(packed) */
    public static int m_122008_(long packed) { return m_122022_(packed).m_123342_(); }

    /** getZ(packed) */
    public static int m_122015_(long packed) { return m_122022_(packed).m_123343_(); }

    /** of(long): unpacks asLong */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS + 0) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }

    /** asLong: x in the top 26 bits, z in the next 26, y in the low 12 */
    public long m_121878_() {
        long mask = (1L << XZ_BITS) - 1;
        return ((m_123341_() & mask) << (XZ_BITS + Y_BITS)) | ((m_123343_() & mask) << Y_BITS) | (m_123342_() & ((1L << Y_BITS) - 1));
    }

    /** betweenClosed(a, b): every position of the box spanned by the two corners */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), x1 = Math.max(a.m_123341_(), b.m_123341_());
        int y0 = Math.min(a.m_123342_(), b.m_123342_()), y1 = Math.max(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        // This builds the whole box eagerly as fresh immutable positions, with x changing fastest,
        // then z, then y. Minecraft's betweenClosed is lazy and hands out one reused mutable
        // cursor, which callers copy with immutable(). It also changes x fastest, then y, then z,
        // so the order of positions differs.
        List<BlockPos> all = new ArrayList<>();
        for (int y = y0; y <= y1; y++)
            for (int z = z0; z <= z1; z++)
                for (int x = x0; x <= x1; x++) all.add(new BlockPos(x, y, z));
        return all;
    }

    /** betweenClosed(BoundingBox): every position of the box */
    public static Iterable<BlockPos> m_121919_(BoundingBox box) {
        return m_121940_(new BlockPos(box.m_162395_(), box.m_162396_(), box.m_162398_()), new BlockPos(box.m_162399_(), box.m_162400_(), box.m_162401_()));
    }

    /** offset(dx, dy, dz) */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** above */
    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    /** below */
    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** below(n) */
    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    /** relative(Direction) */
    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    /** immutable */
    public BlockPos m_7949_() {
        return this;
    }

    /** mutable(): a changeable copy */
    public MutableBlockPos m_122032_() {
        return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_());
    }

    /** A BlockPos whose coordinates can change. */
    public static class MutableBlockPos extends BlockPos {
        private int mx;
        private int my;
        private int mz;

        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(0, 0, 0);
            this.mx = x;
            this.my = y;
            this.mz = z;
        }

        @Override
        public int m_123341_() {
            return mx;
        }

        @Override
        public int m_123342_() {
            return my;
        }

        @Override
        public int m_123343_() {
            return mz;
        }

        /** set(long): moves to the packed position */
        public MutableBlockPos m_122188_(long packed) {
            BlockPos at = BlockPos.m_122022_(packed);
            mx = at.m_123341_();
            my = at.m_123342_();
            mz = at.m_123343_();
            return this;
        }

        /** set(x, y, z) */
        /** setY */
        public MutableBlockPos m_142448_(int y) {
            return m_122178_(m_123341_(), y, m_123343_());
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            mx = x;
            my = y;
            mz = z;
            return this;
        }

        /** set(Vec3i) */
        public MutableBlockPos m_122190_(Vec3i pos) {
            return m_122178_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        }

        /** move(direction) */
        public MutableBlockPos m_122173_(Direction direction) {
            return m_122184_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
        }

        /** move(dx, dy, dz) */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            mx += dx;
            my += dy;
            mz += dz;
            return this;
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(mx + dx, my + dy, mz + dz);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(mx, my, mz);
        }
    }
    /** toShortString: "x, y, z" */
    public String m_123344_() {
        return m_123341_() + ", " + m_123342_() + ", " + m_123343_();
    }

    /** asLong(x, y, z) */
    public static long m_121882_(int x, int y, int z) {
        return new BlockPos(x, y, z).m_121878_();
    }

    /** above(n) */
    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    /** relative(direction, n) */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    /** distSqr */
    public double m_123331_(Vec3i o) {
        double dx = m_123341_() - o.m_123341_(), dy = m_123342_() - o.m_123342_(), dz = m_123343_() - o.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    /** closerToCenterThan(position, distance): the block's centre is within the distance of the position */
    public boolean m_203195_(Position pos, double distance) {
        double dx = m_123341_() + 0.5D - pos.m_7096_(), dy = m_123342_() + 0.5D - pos.m_7098_(), dz = m_123343_() + 0.5D - pos.m_7094_();
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    /** closerThan(other, distance) */
    public boolean m_123314_(Vec3i o, double distance) {
        return m_123331_(o) < distance * distance;
    }

    /** subtract(other) */
    public BlockPos m_121996_(Vec3i other) {
        return m_7918_(-other.m_123341_(), -other.m_123342_(), -other.m_123343_());
    }

    /** offset(other) */
    public BlockPos m_121955_(Vec3i other) {
        return m_7918_(other.m_123341_(), other.m_123342_(), other.m_123343_());
    }

    /** findClosestMatch(center, horizontal, vertical, test): the nearest position in that box that passes the test */
    public static java.util.Optional<BlockPos> m_121930_(BlockPos center, int horizontal, int vertical, java.util.function.Predicate<BlockPos> test) {
        java.util.List<BlockPos> all = new java.util.ArrayList<>();
        for (int dx = -horizontal; dx <= horizontal; dx++)
            for (int dy = -vertical; dy <= vertical; dy++)
                for (int dz = -horizontal; dz <= horizontal; dz++)
                    all.add(center.m_7918_(dx, dy, dz));
        // Sorting by squared straight-line distance breaks ties differently from Minecraft, which
        // walks candidates in order of Manhattan distance. For example, (1,1,0) and (2,0,0) tie
        // there at 2, but here (1,1,0), at 2, comes before (2,0,0), at 4.
        all.sort(java.util.Comparator.comparingDouble(p -> (double) p.m_123331_(center)));
        for (BlockPos pos : all) if (test.test(pos)) return java.util.Optional.of(pos);
        return java.util.Optional.empty();
    }
}
