// Stand-in for the base mod's FruitWeaknessHandler: the sea-water weakness listener; only its type exists here.
package xyz.pixelatedw.mineminenomi.handlers.entity;

public class FruitWeaknessHandler {
}
