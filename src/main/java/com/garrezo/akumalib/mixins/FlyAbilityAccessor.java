/*
 * Generates a setter for FlyAbility's animationComponent field. @Mutable lets that setter assign
 * the field even if it is declared final, which an accessor otherwise refuses.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;

@Mixin(
        value = {FlyAbility.class},
        remap = false
)
public interface FlyAbilityAccessor {
    @Mutable
    @Accessor("animationComponent")
    void akumalib$setAnimationComponent(AnimationComponent component);
}
