package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ChallengeWorlds;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.world.ChallengesWorldData;

/**
 * Per-world Challenges: get() returns the data ChallengeWorlds holds for the running
 * world. Opt-in via {@code challengeWorlds} in config.
 */
@Mixin(value = ChallengesWorldData.class, remap = false)
public abstract class ChallengesWorldDataMixin {

    /**
     * Shadow of the private factory; the body never runs, the real method is used.
     */
    @Shadow
    private static ChallengesWorldData initWorldData() {
        throw new AssertionError();
    }

    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private static void akumalib$ofTheRunningWorld(CallbackInfoReturnable<ChallengesWorldData> cir) {
        if (BaseModFixes.challengeWorlds) {
            // The factory is handed over so ChallengeWorlds can build the data itself when it
            // needs a new instance.
            ChallengesWorldData instance = ChallengeWorlds.dataOf(ChallengesWorldDataMixin::initWorldData);
            if (instance != null) {
                cir.setReturnValue(instance); // null falls through to the original lookup
            }
        }
    }

}
