// Stand-in for the base mod's ITransmisibleByTouchEffect: an effect that may pass on by touch.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface ITransmisibleByTouchEffect {
    boolean isTransmisibleByTouch();
}
