/*
 * A Mixin accessor that gives read access to the character creator screen's hasRandomizedRace and
 * allowSubRaceSelect boolean fields.
 */
package com.garrezo.akumalib.mixins.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.ui.screens.CharacterCreatorScreen;

@Mixin(value = CharacterCreatorScreen.class, remap = false)
public interface CharacterCreatorScreenAccessor {

    @Accessor(value = "hasRandomizedRace", remap = false)
    boolean akumalib$hasRandomizedRace();

    @Accessor(value = "allowSubRaceSelect", remap = false)
    boolean akumalib$allowSubRaceSelect();
}
