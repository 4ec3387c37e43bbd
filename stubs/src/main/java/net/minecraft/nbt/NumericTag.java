// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag: base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsNumber */
    public abstract Number m_8103_();

    @Override
    public String m_7916_() {
        // Plain number; Minecraft adds a type suffix, as in 1.5d.
        return String.valueOf(m_8103_());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(m_8103_());
    }
}
