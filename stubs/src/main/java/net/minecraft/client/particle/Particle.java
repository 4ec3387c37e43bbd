// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.Particle: position, motion, age and lifetime; tick ages it, applies gravity and moves it (no collision); drawing does nothing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107220_;
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107212_ = this.f_107209_ = x;
        this.f_107213_ = this.f_107210_ = y;
        this.f_107214_ = this.f_107211_ = z;
        // Lifetime is fixed at 20 here; Minecraft's constructor randomizes it.
        this.f_107225_ = 20;
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Motion is kept as given; Minecraft's constructor adds random spread.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    /** tick */
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        this.f_107216_ -= 0.04D * this.f_107226_;
        // Moves without collision or friction, unlike Minecraft's tick.
        this.f_107212_ += this.f_107215_;
        this.f_107213_ += this.f_107216_;
        this.f_107214_ += this.f_107217_;
    }

    /** remove */
    public void m_107274_() {
        this.f_107220_ = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !this.f_107220_;
    }

    /** setLifetime */
    public void m_107257_(int lifetime) {
        this.f_107225_ = lifetime;
    }

    /** getLifetime */
    public int m_107273_() {
        return this.f_107225_;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();
}
