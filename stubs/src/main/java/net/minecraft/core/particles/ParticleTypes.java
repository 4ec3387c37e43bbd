// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particle types the callers use.
package net.minecraft.core.particles;

/**
 * The types here are plain objects under no id, unlike Minecraft, which registers each in the
 * particle type registry.
 */
public final class ParticleTypes {
    private ParticleTypes() {
    }

    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false);
    /** POOF */
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(false);
    /** BUBBLE */
    public static final SimpleParticleType f_123795_ = new SimpleParticleType(false);
    /** SPLASH */
    public static final SimpleParticleType f_123804_ = new SimpleParticleType(false);
    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(true);
    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = new SimpleParticleType(true);
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false);
    /** ENCHANTED_HIT */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(false);
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(true);
    /** SNOWFLAKE */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType(false);
}
