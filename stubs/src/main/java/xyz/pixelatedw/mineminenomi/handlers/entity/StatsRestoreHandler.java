// Stand-in for the base mod's StatsRestoreHandler: copies a player's saved data (persistent data; its stats, devil fruit and abilities, with
// their running state, as each saves them; its haki) to the clone made on respawn or return from the End,
// gives a player respawned after death the old one's abilities (flying) and tells the client, and lets a player's haki overuse wear off
// by one each tick on the server.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class StatsRestoreHandler {
    public static void restoreFullData(Player oldPlayer, Player newPlayer) {
        for (String key : oldPlayer.getPersistentData().m_128431_()) {
            newPlayer.getPersistentData().m_128365_(key, oldPlayer.getPersistentData().m_128423_(key).m_6426_());
        }
        ((EntityStatsBase) EntityStatsCapability.get(newPlayer).orElseThrow()).deserializeNBT(((EntityStatsBase) EntityStatsCapability.get(oldPlayer).orElseThrow()).serializeNBT());
        ((DevilFruitBase) DevilFruitCapability.get(newPlayer).orElseThrow()).deserializeNBT(((DevilFruitBase) DevilFruitCapability.get(oldPlayer).orElseThrow()).serializeNBT());
        ((AbilityDataBase) AbilityCapability.get(newPlayer).orElseThrow()).deserializeNBT(((AbilityDataBase) AbilityCapability.get(oldPlayer).orElseThrow()).serializeNBT());
        new HakiCapability(HakiCapability.get(newPlayer).orElseThrow()).deserializeNBT(new HakiCapability(HakiCapability.get(oldPlayer).orElseThrow()).serializeNBT());
    }

    public static void restoreStats(Player sourcePlayer, Player player) {
        player.m_150110_().f_35935_ = sourcePlayer.m_150110_().f_35935_;
        player.m_150110_().f_35936_ = sourcePlayer.m_150110_().f_35936_;
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.f_8906_ != null) {
            serverPlayer.f_8906_.m_9829_(new ServerboundPlayerAbilitiesPacket(player.m_150110_()));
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
