// Stand-in for the base mod's SourceElement: the element of a damage source.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceElement {
    NONE,
    FIRE,
    ICE,
    LIGHTNING,
    WATER,
    POISON,
    LIGHT,
    MAGMA,
    SLIME,
    SHADOW,
    EXPLOSION,
    WIND
}
