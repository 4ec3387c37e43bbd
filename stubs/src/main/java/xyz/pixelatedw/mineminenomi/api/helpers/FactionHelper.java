// Stand-in for the base mod's FactionHelper: the faction helper; only its type exists here (its checks are not used by the mod).
package xyz.pixelatedw.mineminenomi.api.helpers;

public class FactionHelper {
}
