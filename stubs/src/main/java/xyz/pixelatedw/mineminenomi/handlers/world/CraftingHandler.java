// Stand-in for the base mod's CraftingHandler: fills the crafting result for the base mod's recipes; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.world;

public class CraftingHandler {
}
