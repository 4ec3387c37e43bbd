// Stand-in for the base mod's IColorOverlayEffect: an effect that tints the view.
package xyz.pixelatedw.mineminenomi.api.effects;

import java.awt.Color;

public interface IColorOverlayEffect {
    /** The tint for the given duration and amplifier, or null for none. */
    Color getViewOverlayColor(int duration, int amplifier);
}
