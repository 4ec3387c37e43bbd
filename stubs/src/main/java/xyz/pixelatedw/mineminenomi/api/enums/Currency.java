// Stand-in for the base mod's Currency: the two money kinds.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum Currency {
    BELLY,
    EXTOL
}
