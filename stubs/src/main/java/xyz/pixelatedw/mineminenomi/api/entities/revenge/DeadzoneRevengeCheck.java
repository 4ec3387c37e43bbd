// Stand-in for the base mod's DeadzoneRevengeCheck: decides when an NPC takes revenge; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.entities.revenge;

public class DeadzoneRevengeCheck {
}
