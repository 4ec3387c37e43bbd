/*
 * Changes the argument that a lambda in DisableComponent's tick passes to
 * AltModeComponent.setDisabled.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;

/**
 * With the mode key fix on, disabling an ability no longer disables its alt mode.
 */
@Mixin(value = DisableComponent.class, remap = false)
public abstract class DisableComponentModeMixin {

    @ModifyArg(
            method = "lambda$doTick$3(Lxyz/pixelatedw/mineminenomi/api/abilities/components/AltModeComponent;)V",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/AltModeComponent;setDisabled(Z)V"),
            require = 0)
    private boolean akumalib$theModeIsNotLockedWhileDisabled(boolean disabled) {
        // With modeKey on, the argument is always false, so the alt mode is never disabled from
        // here; with it off, the original value passes through. The require = 0 setting lets the
        // injection match no target without failing.
        return disabled && !BaseModFixes.modeKey;
    }
}
