// Stand-in for the base mod's SimpleParticleRenderType: draws particles with one texture (here: not at all); keeps the texture.
package xyz.pixelatedw.mineminenomi.particles.rendertypes;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.resources.ResourceLocation;

public class SimpleParticleRenderType implements ParticleRenderType {
    private final ResourceLocation texture;

    public SimpleParticleRenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }
}
