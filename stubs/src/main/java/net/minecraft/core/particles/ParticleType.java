// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleType: a kind of particle (no rendering).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

}
