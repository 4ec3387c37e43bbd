/*
 * Gives read and write access to the coated-boat avoiding goal's private lastCheck time, through a
 * getter and a setter of the same name.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.entities.ai.goals.AvoidCoatedBoatGoal;

@Mixin(value = AvoidCoatedBoatGoal.class, remap = false)
public interface AvoidCoatedBoatGoalAccessor {

    @Accessor(value = "lastCheck", remap = false)
    long akumalib$lastCheck();

    @Accessor(value = "lastCheck", remap = false)
    void akumalib$lastCheck(long value);
}
