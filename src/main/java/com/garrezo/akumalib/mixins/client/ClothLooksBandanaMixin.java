/*
 * Swaps a layer colour after it is computed: the original getLayerColor runs in full, and only a
 * black result from the bandana's own default component is replaced, so every other component and
 * colour passes through unchanged.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModClientFixes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.items.components.MultiChannelItemColor;
import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.init.ModDataComponents;

/**
 * When the bandana's default multi-channel dye component resolves a layer to pure black, the
 * layer is drawn in the bandana colour instead.
 */
@Mixin(MultiChannelItemColor.class)
public abstract class ClothLooksBandanaMixin {

    /**
     * Returned in place of BLACK, as a raw int like the value it replaces.
     */
    @Unique
    private static final int BANDANA = -13948117;

    @Unique
    private static final int BLACK = -16777216;

    @Inject(method = "getLayerColor", at = @At("RETURN"), cancellable = true)
    private void akumalib$bandana(int tintIndex, CallbackInfoReturnable<Integer> cir) {
        if (BaseModClientFixes.clothes
                && cir.getReturnValueI() == BLACK
                && (Object) this == ModArmors.BANDANA.get().components().get(ModDataComponents.MULTI_CHANNEL_DYES.get())) {
            cir.setReturnValue(BANDANA);
        }
    }

}
