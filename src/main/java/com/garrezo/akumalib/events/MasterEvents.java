/*
 * Vetoes taming by cancelling the AnimalTameEvent whenever Masters.isTaken reports the animal as
 * taken for that tamer. Animals whose m_9236_().m_5776_() is true are skipped.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.Masters;

import net.minecraftforge.event.entity.living.AnimalTameEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels taming when {@link Masters} reports the animal as taken for the tamer.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MasterEvents {

    private MasterEvents() {}

    @SubscribeEvent
    public static void onTamed(AnimalTameEvent event) {
        if (event.getAnimal().m_9236_().m_5776_()) return;

        if (Masters.isTaken(event.getAnimal(), event.getTamer()))
            event.setCanceled(true);
    }
}
