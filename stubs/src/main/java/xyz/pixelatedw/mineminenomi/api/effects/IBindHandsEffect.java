// Stand-in for the base mod's IBindHandsEffect: an effect that may keep the hands from swinging.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface IBindHandsEffect {
    boolean isBlockingSwings();
}
