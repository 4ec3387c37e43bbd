// Stand-in for the base mod's BountyHandler: tracks players for bounties; only the positions it caches per player are kept here, each
// player's as it ticks on the server (the bounty rules are not simulated).
package xyz.pixelatedw.mineminenomi.handlers.entity;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class BountyHandler {
    /** The last position (x, y, z) seen for each player. */
    private static final HashMap<Player, double[]> cachedPositions = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            cachedPositions.put(event.player, new double[] { event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_() });
        }
    }
}
