// Stand-in for the base mod's ModParticleEffects: the particle effects callers name; each draws nothing here.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

public class ModParticleEffects {
    private static final CommonExplosionParticleEffect COMMON_EXPLOSION_EFFECT = new CommonExplosionParticleEffect();
    public static final Supplier<CommonExplosionParticleEffect> COMMON_EXPLOSION = () -> COMMON_EXPLOSION_EFFECT;
}
