// Stand-in for the base mod's ILingeringEffect: an effect that says whether it may linger in an effect cloud.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface ILingeringEffect {
    boolean isLingering();
}
