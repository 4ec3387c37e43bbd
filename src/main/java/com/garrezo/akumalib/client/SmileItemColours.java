package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.init.AkumaItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Tints the SMILE item by the colours stored on its stack. */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SmileItemColours {

    private SmileItemColours() {
    }

    @SubscribeEvent
    public static void register(final RegisterColorHandlersEvent.Item event) {
        // Tint index i takes the stack's i-th colour; indices past them stay untinted.
        event.register((stack, index) -> {
            final int[] colours = Smiles.colours(stack);
            // Stored colours carry no alpha, so full alpha is forced on. Opaque white leaves a
            // layer untinted, as for an index outside the stored colours.
            return index >= 0 && index < colours.length ? 0xFF000000 | colours[index] : 0xFFFFFFFF;
        }, AkumaItems.SMILE.get());
    }
}
