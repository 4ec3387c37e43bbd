/*
 * A Mixin accessor that returns AuraLayer's static ABILITIES_TO_SHOW map keyed by Integer.
 */
package com.garrezo.akumalib.mixins.client;

import java.util.HashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer;

/**
 * Exposes {@link AuraLayer}'s {@code ABILITIES_TO_SHOW} map.
 */
@Mixin(value = AuraLayer.class, remap = false)
public interface AuraLayerAccessor {

    @Accessor(value = "ABILITIES_TO_SHOW", remap = false)
    static HashMap<Integer, ?> akumalib$abilitiesToShow() {
        // The body never runs once Mixin applies the accessor, because Mixin replaces it with a
        // read of the static field.
        throw new AssertionError();
    }
}
