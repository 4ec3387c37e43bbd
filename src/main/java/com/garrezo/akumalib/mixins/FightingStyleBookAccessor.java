/*
 * Generates a getter for FightingStyle's inBook field, with remap = false so the field name is
 * used exactly as written.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

@Mixin(
        value = {FightingStyle.class},
        remap = false
)
public interface FightingStyleBookAccessor {
    @Accessor(value = "inBook", remap = false)
    boolean akumalib$inBook();
}
