/*
 * Exposes two private fields of the base mod's block-avoiding goal: its set of cached positions,
 * for reading, and its last check time, for writing.
 */
package com.garrezo.akumalib.mixins;

import java.util.Set;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.entities.ai.goals.AvoidBlockGoal;

@Mixin(value = AvoidBlockGoal.class, remap = false)
public interface AvoidBlockGoalAccessor {

    @Accessor(value = "cachedPositions", remap = false)
    Set<BlockPos> akumalib$cachedPositions();

    @Accessor(value = "lastCheck", remap = false)
    void akumalib$lastCheck(long value);
}
