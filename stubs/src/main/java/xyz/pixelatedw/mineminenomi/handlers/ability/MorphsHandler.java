// Stand-in for the base mod's MorphsHandler: draws morphs and partial morphs; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.ability;

public class MorphsHandler {
}
