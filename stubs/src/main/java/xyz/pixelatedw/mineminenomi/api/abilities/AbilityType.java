// Stand-in for the base mod's AbilityType: whether an ability is used on command or is always on.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType {
    ACTION,
    PASSIVE
}
