package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.abilities.SpreadingBlockAbility;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event-driven cleanup for spreading-block zones whose owner vanished:
 *
 *   PlayerLoggedOutEvent   - player disconnected; restore their zones.
 *   EntityLeaveLevelEvent - living entity left the level; restore their zones.
 *   ServerStoppingEvent   - server shutdown; restore all zones.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpreadingBlockCleanupHandler {

    private SpreadingBlockCleanupHandler() {
    }

    /** Fires when a player disconnects - restore their zones. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        // Zones are only restored on the server.
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        SpreadingBlockAbility.restoreZonesOf(event.getEntity(), event.getEntity().m_9236_());
    }

    /** Fires when any entity leaves the level - restore the zones of a living one. */
    @SubscribeEvent
    public static void onEntityLeaveLevel(final EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        // Only living entities can own zones; every other entity is ignored.
        if (event.getEntity() instanceof final LivingEntity living) {
            SpreadingBlockAbility.restoreZonesOf(living, event.getLevel());
        }
    }

    /** Fires on server stopping - restore all tracked zones. */
    @SubscribeEvent
    public static void onServerStopping(final ServerStoppingEvent event) {
        // Every zone is restored at shutdown, whoever owns it.
        SpreadingBlockAbility.restoreAllZones();
    }
}
