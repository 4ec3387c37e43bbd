// Stand-in for the base mod's IMobEffectInstanceMixin: the base mod's accessor that sets an effect instance's remaining duration and amplifier.
package xyz.pixelatedw.mineminenomi.mixins;

public interface IMobEffectInstanceMixin {
    void setDuration(int duration);

    void setAmplifier(int amplifier);
}
