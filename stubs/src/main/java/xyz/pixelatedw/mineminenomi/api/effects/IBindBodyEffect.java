// Stand-in for the base mod's IBindBodyEffect: an effect that may keep the body from turning.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface IBindBodyEffect {
    boolean isBlockingRotation();
}
