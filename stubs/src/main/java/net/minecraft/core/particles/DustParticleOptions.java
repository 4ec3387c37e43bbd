// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.DustParticleOptions: a coloured dust particle, keeping its colour and size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /** The dust particle type. */
    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>(false);

    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    /** getColor */
    public Vector3f m_252837_() {
        return color;
    }

    /** getScale */
    public float m_175813_() {
        return scale;
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return TYPE;
    }
}
