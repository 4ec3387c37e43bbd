// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleRenderType: how a group of particles is drawn (here: not at all).
package net.minecraft.client.particle;

public interface ParticleRenderType {
}
