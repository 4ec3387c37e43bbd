// Stand-in for the base mod's ForgeEventHandler: the server start/stop listener; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers;

public class ForgeEventHandler {
}
