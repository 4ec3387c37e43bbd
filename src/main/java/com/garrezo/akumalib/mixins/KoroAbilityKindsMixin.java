/*
 * Wraps the first removeEffect call in KoroAbility.useEvent. While effectKinds is on, an effect
 * whose value is a BaseEffect with isRemoveable false is left in place and false is reported;
 * every other effect goes to the original removeEffect.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.abilities.gasu.KoroAbility;
import xyz.pixelatedw.mineminenomi.effects.BaseEffect;

/**
 * Keeps KoroAbility from removing effects that are marked as not removable.
 */
@Mixin(value = KoroAbility.class, remap = false)
public abstract class KoroAbilityKindsMixin {

    /**
     * ordinal 0 limits the wrap to the first removeEffect call in useEvent; any later ones run
     * unwrapped.
     */
    @WrapOperation(method = "useEvent", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;removeEffect(Lnet/minecraft/world/effect/MobEffect;)Z", ordinal = 0, remap = true))
    private boolean akumalib$removable(LivingEntity entity, MobEffect effect, Operation<Boolean> original) {
        // False is the answer removeEffect gives when nothing was removed, so the caller sees a
        // no-op.
        if (BaseModFixes.effectKinds && effect instanceof BaseEffect base && !base.isRemoveable()) return false;
        return original.call(entity, effect);
    }
}
