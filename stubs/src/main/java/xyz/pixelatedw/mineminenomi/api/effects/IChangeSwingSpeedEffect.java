// Stand-in for the base mod's IChangeSwingSpeedEffect: an effect that slows (or speeds) its bearer's swings.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface IChangeSwingSpeedEffect {
    /** The divisor of the swing speed at this remaining duration and amplifier. */
    float swingSpeedModifier(int duration, int amplifier);
}
