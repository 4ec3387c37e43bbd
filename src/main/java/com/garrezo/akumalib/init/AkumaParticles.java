/*
 * Registers four particle types that all carry the base mod's SimpleParticleData and differ only
 * by their registered name.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

public final class AkumaParticles
{
    /**
     * SimpleParticleData::new is the factory for each entry, so every registration gets its own
     * ParticleType instance even though the data class is shared.
     */
    public static final RegistryObject<ParticleType<SimpleParticleData>> DROP = AkumaLibMod.REGISTRY.registerParticleType("Drop", SimpleParticleData::new);
    public static final RegistryObject<ParticleType<SimpleParticleData>> PUFF = AkumaLibMod.REGISTRY.registerParticleType("Puff", SimpleParticleData::new);
    public static final RegistryObject<ParticleType<SimpleParticleData>> GLINT = AkumaLibMod.REGISTRY.registerParticleType("Glint", SimpleParticleData::new);
    public static final RegistryObject<ParticleType<SimpleParticleData>> RING = AkumaLibMod.REGISTRY.registerParticleType("Ring", SimpleParticleData::new);

    private AkumaParticles()
    {
    }
}
