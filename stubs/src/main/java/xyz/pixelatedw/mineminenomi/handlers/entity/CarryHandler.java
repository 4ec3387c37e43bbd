// Stand-in for the base mod's CarryHandler: moves carried and leashed targets; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class CarryHandler {
}
