// Stand-in for the base mod's FactionHandler: stealing lowers the player's loyalty by one, not below 0.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public class FactionHandler {
    public static void tryLowerLoyaltyFromStealing(Player player) {
        EntityStatsCapability.get(player).ifPresent(stats -> stats.setLoyalty(Math.max(0, stats.getLoyalty() - 1)));
    }
}
