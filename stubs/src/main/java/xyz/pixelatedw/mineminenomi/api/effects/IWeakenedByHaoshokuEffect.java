// Stand-in for the base mod's IWeakenedByHaoshokuEffect: an effect whose duration Haoshoku Haki cuts by a number of ticks.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface IWeakenedByHaoshokuEffect {
    int haoshokuReductionTicks();
}
