// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.suna.SunaHelper: helpers of the Suna fruit; only its type exists here.
package xyz.pixelatedw.mineminenomi.abilities.suna;

public class SunaHelper {
}
