/*
 * Widens the four race checks of EntityStatsBase. When isHuman, isFishman, isCyborg or isMink
 * would return false, AkumaRaces.countsAs is asked whether the stored race and sub-race count as
 * that race, and a yes turns the result true. The four injectors differ only in the registered
 * race they pass to the shared helper.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.races.AkumaRaces;

import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.init.ModRaces;

@Mixin(
        value = {EntityStatsBase.class},
        remap = false
)
public abstract class EntityStatsRacesMixin {
    // These are the same Optional fields that EntityStatsBase holds. They go as they are to
    // AkumaRaces.countsAs, so an empty race or sub-race reaches it unchanged.
    @Shadow
    private Optional<Race> race;
    @Shadow
    private Optional<Race> subRace;

    // At RETURN the original check has already produced its answer, and the helper can only raise
    // it from false to true.
    @Inject(
            method = {"isHuman"},
            at = {@At("RETURN")},
            cancellable = true
    )
    private void akumalib$countsAsHuman(CallbackInfoReturnable<Boolean> info) {
        this.akumalib$countsAs(info, ModRaces.HUMAN.get());
    }

    @Inject(
            method = {"isFishman"},
            at = {@At("RETURN")},
            cancellable = true
    )
    private void akumalib$countsAsFishman(CallbackInfoReturnable<Boolean> info) {
        this.akumalib$countsAs(info, ModRaces.FISHMAN.get());
    }

    @Inject(
            method = {"isCyborg"},
            at = {@At("RETURN")},
            cancellable = true
    )
    private void akumalib$countsAsCyborg(CallbackInfoReturnable<Boolean> info) {
        this.akumalib$countsAs(info, ModRaces.CYBORG.get());
    }

    @Inject(
            method = {"isMink"},
            at = {@At("RETURN")},
            cancellable = true
    )
    private void akumalib$countsAsMink(CallbackInfoReturnable<Boolean> info) {
        this.akumalib$countsAs(info, ModRaces.MINK.get());
    }

    private void akumalib$countsAs(CallbackInfoReturnable<Boolean> info, Race race) {
        // A true from the original is kept without calling countsAs at all. getReturnValueZ reads
        // the primitive boolean result without boxing it.
        if (!info.getReturnValueZ()) {
            if (AkumaRaces.countsAs(this.race, this.subRace, race)) {
                info.setReturnValue(true);
            }
        }
    }
}
