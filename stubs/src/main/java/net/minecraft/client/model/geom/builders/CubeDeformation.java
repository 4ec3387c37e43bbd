// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.CubeDeformation: how far a box grows (or shrinks) on each axis.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    /** NONE */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0);

    final float growX;
    final float growY;
    final float growZ;

    public CubeDeformation(float growX, float growY, float growZ) {
        this.growX = growX;
        this.growY = growY;
        this.growZ = growZ;
    }

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }

    /** extend: grows further by the same amount on every axis. */
    public CubeDeformation m_171469_(float grow) {
        return new CubeDeformation(growX + grow, growY + grow, growZ + grow);
    }
}
