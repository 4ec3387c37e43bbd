/*
 * Invoker interface mixed into Mob; casting a Mob to MobAccessor lets other code call its
 * shouldDespawnInPeaceful.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@code Mob.shouldDespawnInPeaceful}.
 */
@Mixin(Mob.class)
public interface MobAccessor {

    /**
     * Calls the instance's own shouldDespawnInPeaceful and returns its answer.
     */
    @Invoker("shouldDespawnInPeaceful")
    boolean akumalib$shouldDespawnInPeaceful();
}
