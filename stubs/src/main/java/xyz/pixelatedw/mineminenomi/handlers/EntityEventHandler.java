// Stand-in for the base mod's EntityEventHandler: the entity event listener; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers;

public class EntityEventHandler {
}
