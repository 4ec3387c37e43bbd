/*
 * Per-test fields added to GameTestInfo measure the time spent inside tick. The head hook stamps
 * System.nanoTime and the return hook adds the elapsed span. The first time isDone is true after a
 * tick, the running sum is passed with the test's name to GameTestSelection.timed.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.GameTestSelection;

import net.minecraft.gametest.framework.GameTestInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sums the nanoseconds each test spends in its ticks and reports the total once it is done.
 */
@Mixin(GameTestInfo.class)
public abstract class GameTestTimingMixin {

    /**
     * Running total in nanoseconds for this test instance, starting at zero.
     */
    @Unique
    private long akumalib$spent;

    /** {@code System.nanoTime()} at the start of the current tick. */
    @Unique
    private long akumalib$tickStart;

    /** Whether the total has already been reported. */
    @Unique
    private boolean akumalib$logged;

    @Inject(method = "tick", at = @At("HEAD"))
    private void akumalib$tickStarts(CallbackInfo ci) {
        akumalib$tickStart = System.nanoTime();
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void akumalib$tickEnds(CallbackInfo ci) {
        // Only the span between head and return of tick counts, so time between ticks is excluded.
        // A tick that throws never reaches RETURN and adds nothing.
        akumalib$spent += System.nanoTime() - akumalib$tickStart;

        GameTestInfo self = (GameTestInfo) (Object) this;
        // Report each finished test only once.
        if (!self.m_127641_() || akumalib$logged) return;
        // Set before reporting, so later ticks on a finished test return here. The sum keeps
        // growing but is not reported again.
        akumalib$logged = true;

        GameTestSelection.timed(self.m_127633_(), akumalib$spent);
    }
}
