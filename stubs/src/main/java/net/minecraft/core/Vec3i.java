// Stand-in for Minecraft 1.20.1's net.minecraft.core.Vec3i: immutable integer coordinates.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** distSqr */
    public double m_123331_(Vec3i other) {
        double dx = m_123341_() - other.m_123341_(), dy = m_123342_() - other.m_123342_(), dz = m_123343_() - other.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    /** distToCenterSqr: squared distance from the block's centre to the point. */
    public double m_203198_(double x, double y, double z) {
        double dx = m_123341_() + 0.5 - x, dy = m_123342_() + 0.5 - y, dz = m_123343_() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.m_123341_() == m_123341_() && v.m_123342_() == m_123342_() && v.m_123343_() == m_123343_();
    }

    @Override
    public int hashCode() {
        return (m_123342_() + m_123343_() * 31) * 31 + m_123341_();
    }

    @Override
    public int compareTo(Vec3i o) {
        if (m_123342_() != o.m_123342_()) return Integer.compare(m_123342_(), o.m_123342_());
        if (m_123343_() != o.m_123343_()) return Integer.compare(m_123343_(), o.m_123343_());
        return Integer.compare(m_123341_(), o.m_123341_());
    }

    @Override
    public String toString() {
        // Prints as [x, y, z], unlike Minecraft's Vec3i, which prints with named fields such as
        // Vec3i{x=1, y=2, z=3}.
        return "[" + m_123341_() + ", " + m_123342_() + ", " + m_123343_() + "]";
    }
}
