// Stand-in for the base mod's SimpleParticle: a textured particle built from SimpleParticleData (size, life), with gravity and animation frames kept; drawing does nothing.
package xyz.pixelatedw.mineminenomi.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;
import xyz.pixelatedw.mineminenomi.particles.rendertypes.SimpleParticleRenderType;

/**
 * Factory builds particles from SimpleParticleData. The data's size sets both the current and the
 * initial size, and a positive life replaces the default lifetime. Motion comes from the data, not
 * from the velocity passed in, and the frame count is stored.
 */
public class SimpleParticle extends TextureSheetParticle {
    private final SimpleParticleRenderType renderType;
    protected float initialSize;
    private int maxFrames = 1;

    public SimpleParticle(SimpleParticleData data, SimpleParticleRenderType renderType, ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.renderType = renderType;
        this.f_107663_ = data.getSize();
        this.initialSize = data.getSize();
        if (data.getLife() > 0) this.f_107225_ = data.getLife();
    }

    public SimpleParticle setParticleGravity(float gravity) {
        this.f_107226_ = gravity;
        return this;
    }

    public SimpleParticle setMaxFrames(int frames) {
        this.maxFrames = frames;
        return this;
    }

    public int getMaxFrames() {
        return this.maxFrames;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return this.renderType;
    }

    /** Makes SimpleParticles of one texture with the given number of animation frames. */
    public static class Factory implements ParticleProvider<SimpleParticleData> {
        private final SimpleParticleRenderType renderType;
        private final int frames;

        public Factory(ResourceLocation texture, int frames) {
            this.renderType = new SimpleParticleRenderType(texture);
            this.frames = frames;
        }

        @Override
        public Particle m_6966_(SimpleParticleData data, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new SimpleParticle(data, this.renderType, level, x, y, z, data.getMotionX(), data.getMotionY(), data.getMotionZ())
                    .setMaxFrames(this.frames);
        }
    }
}
