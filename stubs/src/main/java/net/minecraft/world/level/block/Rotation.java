// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Rotation: the four quarter-turn rotations.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** rotate(direction): horizontal directions turned by this rotation; up and down stay */
    public net.minecraft.core.Direction m_55954_(net.minecraft.core.Direction d) {
        if (d.m_122434_() == net.minecraft.core.Direction.Axis.Y) return d;
        return switch (this) {
            case CLOCKWISE_90 -> d.m_122427_();
            case CLOCKWISE_180 -> d.m_122424_();
            case COUNTERCLOCKWISE_90 -> d.m_122428_();
            default -> d;
        };
    }
}
