// Stand-in for the base mod's sync of a player's own data: as a player logs in, respawns or changes dimension, its client is sent the
// player's stats, devil fruit, abilities and haki, so that its new client player holds them too (after the other handlers have run).
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class PlayerSyncHandler {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        syncAll(event.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        syncAll(event.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        syncAll(event.getEntity());
    }

    private static void syncAll(Player player) {
        ModNetwork.sendTo(new SSyncEntityStatsPacket(player), player);
        ModNetwork.sendTo(new SSyncDevilFruitPacket(player), player);
        ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
        ModNetwork.sendTo(new SSyncHakiDataPacket(player), player);
    }
}
