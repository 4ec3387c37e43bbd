// Stand-in for the base mod's HandcuffType: the kinds of handcuffs.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum HandcuffType {
    NORMAL, KAIROSEKI, EXPLOSIVE
}
