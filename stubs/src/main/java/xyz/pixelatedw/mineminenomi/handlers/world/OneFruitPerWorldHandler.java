// Stand-in for the base mod's OneFruitPerWorldHandler: the one-fruit-per-world listener; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.world;

public class OneFruitPerWorldHandler {
}
