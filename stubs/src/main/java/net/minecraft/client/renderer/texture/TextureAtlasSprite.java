// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: a sprite's place in its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    /**
     * Takes the UV bounds directly; Minecraft computes them from the sprite's atlas position and
     * size.
     */
    public TextureAtlasSprite(ResourceLocation atlasLocation, float u0, float u1, float v0, float v1) {
        this.atlasLocation = atlasLocation;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    /** atlasLocation */
    public ResourceLocation m_247685_() {
        return atlasLocation;
    }

    /** getU0 */
    public float m_118409_() {
        return u0;
    }

    /** getU1 */
    public float m_118410_() {
        return u1;
    }

    /** getV0 */
    public float m_118411_() {
        return v0;
    }

    /** getV1 */
    public float m_118412_() {
        return v1;
    }
}
