// Stand-in for Minecraft 1.20.1's net.minecraft.core.SectionPos: conversions between block and section (16-block) coordinates.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    /** blockToSectionCoord */
    public static int m_123171_(int block) {
        return block >> 4;
    }

    /** sectionToBlockCoord */
    public static int m_123223_(int section) {
        return section << 4;
    }
}
