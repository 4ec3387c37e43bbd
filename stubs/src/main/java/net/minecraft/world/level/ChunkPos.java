// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ChunkPos: chunk x/z coordinates (block >> 4) with the packed long form.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    /** INVALID_CHUNK_POS: the packed position used for "no chunk" */
    public static final long f_45577_ = m_45589_(1875066, 1875066);

    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public ChunkPos(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    /** asLong(x, z) */
    public static long m_45589_(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    /** toLong() */
    public long m_45588_() { return m_45589_(f_45578_, f_45579_); }

    /** getMinBlockX() */
    public int m_45604_() { return f_45578_ << 4; }

    /** getMinBlockZ() */
    public int m_45605_() { return f_45579_ << 4; }

    /** getWorldPosition: the block at the chunk's minimum corner at height 0 */
    public BlockPos m_45615_() { return new BlockPos(m_45604_(), 0, m_45605_()); }

    @Override public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    @Override public int hashCode() { return 31 * f_45578_ + f_45579_; }

    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }

    /** getX(packed) */
    public static int m_45592_(long packed) { return (int) (packed & 4294967295L); }

    /** getZ(packed) */
    public static int m_45602_(long packed) { return (int) (packed >>> 32 & 4294967295L); }

    /** getMaxBlockX */
    public int m_45608_() { return m_45604_() + 15; }

    /** getMaxBlockZ */
    public int m_45609_() { return m_45605_() + 15; }

    /** rangeClosed(center, radius): the chunks of the square of that radius around center */
    public static java.util.stream.Stream<ChunkPos> m_45596_(ChunkPos center, int radius) {
        java.util.List<ChunkPos> all = new java.util.ArrayList<>();
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) all.add(new ChunkPos(center.f_45578_ + x, center.f_45579_ + z));
        return all.stream();
    }

    /** asLong(pos): the packed chunk of the block position */
    public static long m_151388_(BlockPos pos) { return m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
}
