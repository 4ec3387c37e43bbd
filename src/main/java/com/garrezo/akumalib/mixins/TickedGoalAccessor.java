/*
 * Accessor interface that reads TickedGoal's private entity field, giving callers the Mob the goal
 * runs for.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.entities.ai.TickedGoal;

/**
 * THE HAND BEHIND THE GOAL
 *
 * <p>Reads the {@code Mob} a {@code TickedGoal} belongs to.
 */
@Mixin(value = TickedGoal.class, remap = false)
public interface TickedGoalAccessor {
    /**
     * With remap = false on the mixin, the field name entity is matched exactly as written.
     */
    @Accessor("entity")
    Mob akumalib$entity();
}
