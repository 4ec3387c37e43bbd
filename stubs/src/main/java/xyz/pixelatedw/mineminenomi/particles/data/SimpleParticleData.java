// Stand-in for the base mod's SimpleParticleData: both a particle type and the options of one particle (motion, size, life); nothing is drawn.
package xyz.pixelatedw.mineminenomi.particles.data;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class SimpleParticleData extends ParticleType<SimpleParticleData> implements ParticleOptions {
    private final ParticleType<SimpleParticleData> type;
    private double motionX;
    private double motionY;
    private double motionZ;
    private float size = 1.0F;
    private int life;

    /** As a particle type: its own type. */
    public SimpleParticleData() {
        super(false);
        this.type = this;
    }

    /** As the options of one particle of that type. */
    public SimpleParticleData(ParticleType<SimpleParticleData> type) {
        super(false);
        this.type = type;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return this.type;
    }

    public void setMotion(double x, double y, double z) {
        this.motionX = x;
        this.motionY = y;
        this.motionZ = z;
    }

    public double getMotionX() {
        return this.motionX;
    }

    public double getMotionY() {
        return this.motionY;
    }

    public double getMotionZ() {
        return this.motionZ;
    }

    public double getDeltaMovementX() {
        return this.motionX;
    }

    public double getDeltaMovementY() {
        return this.motionY;
    }

    public double getDeltaMovementZ() {
        return this.motionZ;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return this.size;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getLife() {
        return this.life;
    }
}
