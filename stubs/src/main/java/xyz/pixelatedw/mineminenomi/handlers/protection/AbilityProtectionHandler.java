// Stand-in for the base mod's AbilityProtectionHandler: keeps explosions out of protected areas; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.protection;

public class AbilityProtectionHandler {
}
