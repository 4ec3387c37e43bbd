package com.garrezo.akumalib.client.creator;

import com.garrezo.akumalib.api.creator.CreatorEntryData;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** When the player logs out, forget the client-side race and style creator entries so they
 *  do not carry over into the next world. */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class CreatorEntryLogout {

    private CreatorEntryLogout() {}

    /**
     * Runs on every client logout, including when no entries were ever received.
     */
    @SubscribeEvent
    public static void loggingOut(ClientPlayerNetworkEvent.LoggingOut out) {
        // Races and styles are cleared together so neither list outlives the world it came from.
        CreatorEntryData.RACES.forgetClient();
        CreatorEntryData.STYLES.forgetClient();
    }
}
