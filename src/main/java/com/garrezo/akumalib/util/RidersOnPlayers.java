package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With the opt-in {@code riderLeaving} fix on, a player who logs out while
 * riding on another player is dismounted first.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RidersOnPlayers {

    private RidersOnPlayers() {
    }

    /**
     * True when this player is a passenger and the root of its vehicle stack
     * is another player.
     */
    public static boolean ridesAPlayer(Player player) {
        // Checks the root vehicle, so riding a mount that a player rides also counts.
        return player.m_20159_()
                && player.m_20201_() instanceof Player;
    }

    /**
     * HIGHEST, so the dismount happens before other logout handlers; server
     * side only, and only when the opt-in is on.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!BaseModFixes.riderLeaving
                || event.getEntity().m_9236_().m_5776_()
                || !ridesAPlayer(event.getEntity())) return;
        // Dismounting before other logout handlers keeps the rider from being saved or removed
        // while still attached.
        event.getEntity().m_8127_();
    }

}
