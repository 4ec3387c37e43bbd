/*
 * On a game test server, calls hasChangedDimension on a server player right after that player
 * changes dimension; on any other server it does nothing.
 */
package com.garrezo.akumalib.util;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Calls hasChangedDimension for players that change dimension on a game test server.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class TestPlayerTravel
{
    private TestPlayerTravel() {}

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event)
    {
        // A client-side player is not a ServerPlayer, so only the server copy reaches the check.
        if (event.getEntity() instanceof ServerPlayer serverPlayer
                && serverPlayer.m_20194_() instanceof GameTestServer)
            serverPlayer.hasChangedDimension();
    }
}
