package com.garrezo.akumalib.client.creator;

import com.garrezo.akumalib.config.AkumaClientConfig;
import com.garrezo.akumalib.mixins.client.CharacterCreatorScreenAccessor;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.ui.screens.CharacterCreatorScreen;

/** Swaps out the {@link CharacterCreatorScreen} for the {@link CreatorBookScreen} whenever it
 *  is about to be shown and the creator book is enabled in the client config. The captured race/sub-race
 *  flags are copied across (see {@link CharacterCreatorScreenAccessor}) so the book keeps honouring a
 *  randomized race and the sub-race selection setting. */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class CreatorBookOpening {

    private CreatorBookOpening() {}

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening opening) {
        // The swap only happens while the config flag is on; with it off the original screen opens
        // unchanged.
        if (opening.getNewScreen() instanceof CharacterCreatorScreen screen && AkumaClientConfig.CREATOR_BOOK.get()) {
            // The cast relies on the accessor being applied to every CharacterCreatorScreen; it
            // fails with a ClassCastException otherwise.
            CharacterCreatorScreenAccessor accessor = (CharacterCreatorScreenAccessor) screen;
            // Both flags are read from the screen being replaced, so the book starts with the same
            // race and sub-race settings that screen was built with.
            opening.setNewScreen(new CreatorBookScreen(accessor.akumalib$hasRandomizedRace(), accessor.akumalib$allowSubRaceSelect()));
        }
    }
}
