// Stand-in for the base mod's StatsRestoreHandler: copies a player's saved data (persistent data) to the clone made on respawn or return from the End,
// and lets a player's haki overuse wear off by one each tick on the server.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class StatsRestoreHandler {
    public static void restoreFullData(Player oldPlayer, Player newPlayer) {
        for (String key : oldPlayer.getPersistentData().m_128431_()) {
            newPlayer.getPersistentData().m_128365_(key, oldPlayer.getPersistentData().m_128423_(key).m_6426_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            restoreHakiPassively(event.player);
        }
    }

    public static void restoreHakiPassively(Player player) {
        HakiCapability.get(player).ifPresent(haki -> {
            if (haki.getHakiOveruse() > 0) {
                haki.setHakiOveruse(haki.getHakiOveruse() - 1);
            }
        });
    }
}
