/*
 * Lets the postInit of nine component types run only when the sibling component they follow has
 * changed since their last run. Each instance remembers in akumalib$foundAtPostInit what it found.
 * The head hook cancels postInit when the new lookup returns the same object by identity. Nothing
 * is skipped while the abilityEvents setting is off.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimeScreamComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SlotDecorationComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;

/**
 * Skips a component's {@code postInit} when the sibling component it depends
 * on is the same one it found at its last {@code postInit}.
 */
@Mixin(value = {
        AltModeComponent.class,
        AnimeScreamComponent.class,
        ChargeComponent.class,
        ContinuousComponent.class,
        CooldownComponent.class,
        DisableComponent.class,
        PoolComponent.class,
        SlotDecorationComponent.class,
        StackComponent.class
}, remap = false)
public abstract class AbilityComponentPostInitMixin {

    /** Stands for a missing sibling component. */
    @Unique
    private static final Object akumalib$NONE = new Object();

    // This starts out null. Each lookup yields either a component or akumalib$NONE, never null, so
    // the first postInit of every instance runs.
    @Unique
    private Object akumalib$foundAtPostInit;

    @Inject(method = "postInit", at = @At("HEAD"), cancellable = true)
    private void akumalib$onlyWhenSomethingChanged(IAbility ability, CallbackInfo ci) {
        if (!BaseModFixes.abilityEvents) {
            return;
        }

        Object found;
        var self = (AbilityComponentPostInitMixin) (Object) this;

        if ((Object) self instanceof AnimeScreamComponent) {
            // An anime scream component follows its charge component and falls back to the
            // continuous one only when the ability has no charge component. For example, an
            // ability with both tracks the charge component alone.
            found = akumalib$sibling(ability, ModAbilityComponents.CHARGE.get());
            if (found == akumalib$NONE) {
                found = akumalib$sibling(ability, ModAbilityComponents.CONTINUOUS.get());
            }
        } else if ((Object) self instanceof SlotDecorationComponent) {
            // A slot decoration component compares against itself, so while the setting is on only
            // its first postInit runs and every later one is cancelled.
            found = self;
        } else {
            // Every other listed type follows the SLOT_DECORATION sibling, so adding, removing or
            // replacing that component lets postInit run again.
            found = akumalib$sibling(ability, ModAbilityComponents.SLOT_DECORATION.get());
        }

        // The comparison is by identity: an equal but different component object still counts as a
        // change.
        if (found == this.akumalib$foundAtPostInit) {
            ci.cancel();
        } else {
            // The value is stored only when postInit goes ahead, so the next call compares against
            // the last run that was not cancelled.
            this.akumalib$foundAtPostInit = found;
        }
    }

    // An absent component maps to akumalib$NONE, so "missing" can be remembered and compared like
    // a found component without clashing with the initial null.
    @Unique
    private static Object akumalib$sibling(IAbility ability, AbilityComponentKey<?> key) {
        Object found = ability.getComponent(key).orElse(null);
        return found == null ? akumalib$NONE : found;
    }
}
