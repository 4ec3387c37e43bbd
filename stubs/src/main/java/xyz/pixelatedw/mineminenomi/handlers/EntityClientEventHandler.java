// Stand-in for the base mod's EntityClientEventHandler: client event handler of the base mod; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers;

public class EntityClientEventHandler {
}
