package com.garrezo.akumalib.util;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

/**
 * Spawns a server-side particle burst split into a few groups, each with its own random motion,
 * size and life.
 */
public final class ParticleBursts {
    /** The most groups a burst is split into. */
    private static final int SHEAVES = 8;

    private ParticleBursts() {
    }

    /**
     * @param count the number of particles, shared out among the groups
     * @param speed scales the random motion of each group
     */
    public static void burst(ServerLevel level, RegistryObject<ParticleType<SimpleParticleData>> particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count <= 0) {
            return;
        }

        var random = level.m_213780_();
        // Fewer particles than groups means one particle per group, so no group spawns with a
        // count of zero.
        int sheaves = Math.min(SHEAVES, count);

        for (int i = 0; i < sheaves; i++) {
            // Remainders go to the first groups; 10 particles in 8 groups gives 2, 2, then six of
            // 1.
            int share = count / sheaves + (i < count % sheaves ? 1 : 0);
            double motionScale = 0.03D + speed * 0.6D;

            var data = new SimpleParticleData(particle.get());
            // The vertical term is offset by 0.4 rather than 0.5, so groups drift slightly upward
            // on average.
            data.setMotion((random.m_188500_() - 0.5D) * 2.0D * motionScale, (random.m_188500_() - 0.4D) * motionScale, (random.m_188500_() - 0.5D) * 2.0D * motionScale);
            data.setSize(0.9F + random.m_188501_() * 0.6F);
            data.setLife(12 + random.m_188503_(8));

            // The speed argument is 0 because each group's motion is already set in its data.
            level.m_8767_(data, x, y, z, share, dx, dy, dz, 0.0D);
        }
    }
}
