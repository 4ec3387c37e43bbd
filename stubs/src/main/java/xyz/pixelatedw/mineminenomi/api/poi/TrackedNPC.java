// Stand-in for the base mod's TrackedNPC: an NPC the world keeps track of; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.poi;

public class TrackedNPC {
}
