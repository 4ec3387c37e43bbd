// Stand-in for the base mod's ParticleEffect: a registered recipe of particles; spawning draws nothing here.
package xyz.pixelatedw.mineminenomi.particles.effects;

public abstract class ParticleEffect<T> {
}
