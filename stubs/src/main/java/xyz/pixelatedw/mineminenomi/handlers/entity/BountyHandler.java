// Stand-in for the base mod's BountyHandler: tracks players for bounties; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class BountyHandler {
}
