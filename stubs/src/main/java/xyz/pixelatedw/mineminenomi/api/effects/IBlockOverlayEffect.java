// Stand-in for the base mod's IBlockOverlayEffect: an effect that covers the view with a block's texture.
package xyz.pixelatedw.mineminenomi.api.effects;

import net.minecraft.world.level.block.Block;

public interface IBlockOverlayEffect {
    /** The block whose texture covers the view for the given duration and amplifier, or null for none. */
    Block getBlockOverlay(int duration, int amplifier);

    /** The overlay's colour as red, green, blue and alpha. */
    float[] getOverlayColor();
}
