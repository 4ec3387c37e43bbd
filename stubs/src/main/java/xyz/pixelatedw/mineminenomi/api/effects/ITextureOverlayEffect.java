// Stand-in for the base mod's ITextureOverlayEffect: an effect that covers the view with a texture.
package xyz.pixelatedw.mineminenomi.api.effects;

import java.awt.Color;

import net.minecraft.resources.ResourceLocation;

public interface ITextureOverlayEffect {
    /** The texture covering the view for the given duration and amplifier, or null for none. */
    ResourceLocation getViewTexture(int duration, int amplifier);

    /** The colour the texture is drawn with. */
    Color getTextureOverlayColor();
}
