// Stand-in for the base mod's StatsGainHandler: an event handler of the base mod; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class StatsGainHandler {
}
