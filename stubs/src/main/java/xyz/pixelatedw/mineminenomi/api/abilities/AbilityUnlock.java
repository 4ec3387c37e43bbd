// Stand-in for the base mod's AbilityUnlock: how an ability was unlocked.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityUnlock {
    PROGRESSION,
    COMMAND,
    ADDITION
}
