// Stand-in for the base mod's DevilFruitHelper: devil fruit helper methods; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class DevilFruitHelper {
}
