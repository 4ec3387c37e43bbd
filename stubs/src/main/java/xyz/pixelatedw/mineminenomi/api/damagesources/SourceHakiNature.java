// Stand-in for the base mod's SourceHakiNature: how haki applies to a damage source.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceHakiNature {
    UNKNOWN,
    HARDENING,
    IMBUING,
    SPECIAL
}
