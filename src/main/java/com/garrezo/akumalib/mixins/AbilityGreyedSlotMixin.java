/*
 * Whenever a use check is added to an Ability and that check is a MorphGates.Gate, the ability and
 * the gate are passed to GreyedSlots.unless. This runs at the head of addCanUseCheck, so the
 * original method still stores the check afterwards.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.GreyedSlots;
import com.garrezo.akumalib.util.MorphGates;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;

/**
 * Mixin <b>@Mixin(Ability.class)</b>: al recibir un {@link MorphGates.Gate} como
 * comprobación de uso, registra la habilidad en {@link GreyedSlots}.
 */
@Mixin(value = Ability.class, remap = false)
public abstract class AbilityGreyedSlotMixin {

    @Inject(method = "addCanUseCheck(ILxyz/pixelatedw/mineminenomi/api/abilities/Ability$ICanUseEvent;)V", at = @At("HEAD"))
    private void akumalib$greyedWhileItsFormIsOff(int priority, Ability.ICanUseEvent event, CallbackInfo ci) {
        // Any other kind of use check passes through with no effect. The cast through Object lets
        // the mixin hand its own target instance to GreyedSlots as an Ability.
        if (event instanceof MorphGates.Gate)
            GreyedSlots.unless((Ability) (Object) this, event);
    }
}
