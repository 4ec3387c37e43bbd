package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.NpcRokushiki;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

/**
 * When NPC Rokushiki handling is enabled, captains become human and get their
 * Rokushiki from NpcRokushiki instead of the original human setup.
 */
@Mixin(value = CaptainEntity.class, remap = false)
public abstract class CaptainRokushikiMixin {

    /**
     * Runs at HEAD so the original human setup can be skipped entirely; with the option off,
     * captains keep the original setup untouched.
     */
    @Inject(method = "initHuman", at = @At("HEAD"), cancellable = true)
    private static void akumalib$fewerRokushiki(OPEntity captain, CallbackInfo ci) {
        if (NpcRokushiki.enabled()) {
            captain.getEntityStats().setRace(ModRaces.HUMAN.get());
            NpcRokushiki.giveCaptain(captain);
            // The race is set before cancelling because the skipped original initHuman would
            // otherwise have set it.
            ci.cancel();
        }
    }

}
