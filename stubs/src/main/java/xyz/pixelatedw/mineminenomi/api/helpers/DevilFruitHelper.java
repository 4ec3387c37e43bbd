// Stand-in for the base mod's DevilFruitHelper: devil fruit helper methods callers use.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class DevilFruitHelper {
    /** Whether a user's fruit goes back into the world when they die: so under the one-fruit-per-world logic. */
    public static boolean canDevilFruitRespawn() {
        return xyz.pixelatedw.mineminenomi.config.ServerConfig.hasOneFruitPerWorldSimpleLogic()
                || xyz.pixelatedw.mineminenomi.config.ServerConfig.hasOneFruitPerWorldExtendedLogic();
    }
}
