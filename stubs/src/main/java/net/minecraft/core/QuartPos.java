// Stand-in for Minecraft 1.20.1's net.minecraft.core.QuartPos: conversions between block and quart (4-block biome cell) coordinates.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    /** fromBlock */
    public static int m_175400_(int block) {
        return block >> 2;
    }

    /** toBlock */
    public static int m_175402_(int quart) {
        return quart << 2;
    }
}
