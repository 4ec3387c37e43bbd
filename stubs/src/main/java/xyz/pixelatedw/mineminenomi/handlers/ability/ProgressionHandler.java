// Stand-in for the base mod's ProgressionHandler: the racial unlock check; no racial abilities are known here, so it unlocks nothing.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.world.entity.player.Player;

public class ProgressionHandler {
    public static void checkForRacialUnlocks(Player player) {
        // The base mod's racial ability tables are not part of this stand-in.
    }
}
