// Stand-in for the base mod's ParticleEffect: a registered recipe of particles; spawning draws nothing here.
package xyz.pixelatedw.mineminenomi.particles.effects;

public abstract class ParticleEffect<T extends ParticleEffect.Details> {
    /** Spawns the particles at the spot for the entity; nothing is drawn here. */
    public void spawn(net.minecraft.world.entity.Entity entity, net.minecraft.world.level.Level level, double posX, double posY,
            double posZ, T details) {
    }

    /** The figures a particle effect is drawn with. */
    public static class Details {
    }
}
