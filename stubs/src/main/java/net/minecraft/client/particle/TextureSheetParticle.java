// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.TextureSheetParticle: a flat particle with a size (quadSize); drawing does nothing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    /** quadSize */
    protected float f_107663_ = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }
}
