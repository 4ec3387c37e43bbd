// Stand-in for the base mod's StatsRestoreHandler: copies a player's saved data (persistent data) to the clone made on respawn or return from the End.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.player.Player;

public class StatsRestoreHandler {
    public static void restoreFullData(Player oldPlayer, Player newPlayer) {
        for (String key : oldPlayer.getPersistentData().m_128431_()) {
            newPlayer.getPersistentData().m_128365_(key, oldPlayer.getPersistentData().m_128423_(key).m_6426_());
        }
    }
}
