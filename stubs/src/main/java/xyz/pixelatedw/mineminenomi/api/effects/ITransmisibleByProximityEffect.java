// Stand-in for the base mod's ITransmisibleByProximityEffect: an effect that passes to entities near its bearer.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface ITransmisibleByProximityEffect {
    boolean isTransmisibleByProximity();

    /** How far, in blocks, the effect reaches. */
    double poximityTransmisionDistance();
}
