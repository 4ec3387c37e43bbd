// Stand-in for the base mod's NetType: the kinds of nets.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum NetType {
    NORMAL, KAIROSEKI
}
