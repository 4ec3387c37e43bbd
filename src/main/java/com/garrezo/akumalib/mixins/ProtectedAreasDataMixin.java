/*
 * Short-circuits the point lookup of protected areas when the world-work fix is on and no ability
 * protection is registered, answering with an empty Optional without running the original search.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.HashMap;
import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

@Mixin(value = ProtectedAreasData.class, remap = false)
public abstract class ProtectedAreasDataMixin {

    /**
     * Only this map's emptiness is checked; no other state of the data decides the shortcut.
     */
    @Shadow private HashMap<String, ProtectedArea> abilityProtections;

    // With no ability protections registered there is nothing to find, so the
    // search is skipped.
    @Inject(method = "getProtectedArea(III)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true)
    private void akumalib$noAreaNoSearch(int x, int y, int z,
                                         CallbackInfoReturnable<Optional<ProtectedArea>> cir) {
        if (BaseModFixes.worldWork && this.abilityProtections.isEmpty()) {
            // Setting a return value on this cancellable HEAD callback skips the original body;
            // with the flag off or any entry present, the lookup runs unchanged.
            cir.setReturnValue(Optional.empty());
        }
    }
}
