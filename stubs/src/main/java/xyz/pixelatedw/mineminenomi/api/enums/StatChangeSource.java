// Stand-in for the base mod's StatChangeSource: why a stat (bounty, money, doriki...) changed.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum StatChangeSource {
    NATURAL,
    STORE,
    COMMAND,
    KILL_NPC,
    KILL_PLAYER
}
