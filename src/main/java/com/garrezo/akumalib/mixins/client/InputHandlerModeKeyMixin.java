package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.config.BaseModFixes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.handlers.entity.InputHandler;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModKeybindings;

/**
 * While the alt mode key is held and the slot's ability has an alt mode, the
 * first component check in {@code tryUseAbilitySlot} answers false, so the mode
 * key is not held back by the cooldown.
 */
@Mixin(value = InputHandler.class, remap = false)
public abstract class InputHandlerModeKeyMixin {

    /**
     * Only the first hasComponent call in tryUseAbilitySlot is redirected. With require 0, a
     * missing target leaves the method unchanged instead of failing the load.
     */
    @Redirect(method = "tryUseAbilitySlot",
            at = @At(value = "INVOKE", ordinal = 0,
                    target = "Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;hasComponent(Lxyz/pixelatedw/mineminenomi/api/abilities/components/AbilityComponentKey;)Z"),
            require = 0)
    private static boolean akumalib$theModeKeyIgnoresTheCooldown(IAbility slotAbility, AbilityComponentKey<?> key) {
        // All three conditions must hold: the fix enabled, the alt mode key down, and the ability
        // having an alt mode.
        if (BaseModFixes.modeKey && ModKeybindings.ABILITY_ALT_MODE.m_90857_()
                && slotAbility.hasComponent(ModAbilityComponents.ALT_MODE.get())) {
            // False stands in for the original check on this call only, which lets the alt mode
            // key through.
            return false;
        }
        // Otherwise the original check runs with its own key, so behaviour is unchanged.
        return slotAbility.hasComponent(key);
    }
}
