// Stand-in for the base mod's BonusOperation: how a bonus changes a value.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public enum BonusOperation {
    ADD,
    MUL
}
