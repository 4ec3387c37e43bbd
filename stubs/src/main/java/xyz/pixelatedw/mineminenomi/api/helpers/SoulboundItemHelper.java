// Stand-in for the base mod's SoulboundItemHelper: owner bookkeeping of soulbound items; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class SoulboundItemHelper {
}
