// Stand-in for the base mod's BountyHandler: tracks players for bounties; only the positions it caches per player are kept here (the bounty rules are not simulated).
package xyz.pixelatedw.mineminenomi.handlers.entity;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;

public class BountyHandler {
    /** The last position (x, y, z) seen for each player. */
    private static final HashMap<Player, double[]> cachedPositions = new HashMap<>();
}
