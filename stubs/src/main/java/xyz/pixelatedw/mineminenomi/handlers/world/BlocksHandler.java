// Stand-in for the base mod's BlocksHandler: block suffocation rules for logia users; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.world;

public class BlocksHandler {
}
