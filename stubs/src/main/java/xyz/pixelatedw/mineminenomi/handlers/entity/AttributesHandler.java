// Stand-in for the base mod's AttributesHandler: applies the base mod's attributes on hurt and jump; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class AttributesHandler {
}
