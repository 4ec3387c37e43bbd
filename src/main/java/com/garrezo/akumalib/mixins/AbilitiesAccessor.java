package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.player.Abilities;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the private flying speed of a player's {@link Abilities}.
 */
@Mixin(Abilities.class)
public interface AbilitiesAccessor {

    /**
     * The accessor name differs from the field on purpose, so the field is given explicitly.
     */
    @Accessor("flyingSpeed")
    float akumalib$storedFlyingSpeed();
}
