/*
 * Exposes Race's inBook field as a generated getter. Reading the field directly skips isInBook,
 * which CreatorEntryBookMixin can override.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

@Mixin(value = Race.class, remap = false)
public interface CreatorEntryBookAccessor {

    @Accessor(value = "inBook", remap = false)
    boolean akumalib$inBook();
}
