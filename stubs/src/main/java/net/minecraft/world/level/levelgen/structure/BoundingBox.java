// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.BoundingBox: an integer block box with min and max corners (inclusive).
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    /** minX */
    public int m_162395_() {
        return this.minX;
    }

    /** minY */
    public int m_162396_() {
        return this.minY;
    }

    /** minZ */
    public int m_162398_() {
        return this.minZ;
    }

    /** maxX */
    public int m_162399_() {
        return this.maxX;
    }

    /** maxY */
    public int m_162400_() {
        return this.maxY;
    }

    /** maxZ */
    public int m_162401_() {
        return this.maxZ;
    }

    /** inflatedBy(amount): the box grown by the amount on all six faces. */
    public BoundingBox m_191961_(int amount) {
        return new BoundingBox(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    /** isInside(pos) */
    public boolean m_71051_(net.minecraft.core.Vec3i pos) {
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123342_() >= minY && pos.m_123342_() <= maxY
                && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
    }

    /** intersects(minX, minZ, maxX, maxZ): whether the x/z footprints overlap */
    public boolean m_71019_(int minX, int minZ, int maxX, int maxZ) {
        return this.maxX >= minX && this.minX <= maxX && this.maxZ >= minZ && this.minZ <= maxZ;
    }
}
