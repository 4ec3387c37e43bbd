/*
 * At the end of each client tick, passes every player in the loaded client level to
 * LookWinding.unwind, and does nothing while no level is loaded.
 */
package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.util.LookWinding;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class LookWindingEvents {
    private LookWindingEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Skipping the START phase means each player is unwound once per tick.
        if (event.phase == TickEvent.Phase.END && mc.f_91073_ != null) {
            for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
                LookWinding.unwind(player);
            }
        }
    }
}
