// Stand-in for the base mod's SourceType: the kinds a damage source can be.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceType {
    UNKNOWN,
    PHYSICAL,
    FIST,
    SLASH,
    BLUNT,
    PIERCE,
    PROJECTILE,
    SHOCKWAVE,
    INDIRECT,
    INTERNAL
}
