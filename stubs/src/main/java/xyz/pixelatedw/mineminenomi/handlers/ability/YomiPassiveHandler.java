// Stand-in for the base mod's YomiPassiveHandler: an event handler of the base mod; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.ability;

public class YomiPassiveHandler {
}
