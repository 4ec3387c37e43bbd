// Stand-in for the base mod's ILinkedEffect: an effect shared between a rider and what it rides.
package xyz.pixelatedw.mineminenomi.api.effects;

public interface ILinkedEffect {
}
