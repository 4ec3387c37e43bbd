/*
 * Multiplies each getPunchDamage() result read inside PunchAbility's use, continuity and hit event
 * methods by Awakenings.damageFactor for the entity using the ability. Calls to getPunchDamage()
 * outside those methods stay unscaled.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility;

/**
 * THE STRIKE OF AN AWAKENED FIST
 *
 * <p>Every read of a {@link PunchAbility}'s {@code getPunchDamage()} in its use, continuity
 * and hit events is scaled by the user's awakening damage factor.
 */
@Mixin(PunchAbility.class)
public abstract class PunchAbilityAwakenedMixin {

    /**
     * require = 2 makes mixin application fail unless at least two of the listed call sites are
     * found and wrapped. A target change that removes them then shows up at load.
     */
    @WrapOperation(method = {"onUseEvent", "startContinuityEvent", "tickContinuityEvent", "endContinuityEvent", "tryHitEvent", "onHitEvent"},
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/PunchAbility;getPunchDamage()F"),
            require = 2)
    private float akumalib$awakenedPunch(PunchAbility instance, Operation<Float> original,
                                         @Local(argsOnly = true, ordinal = 0) LivingEntity entity) {
        // entity is the wrapped method's first LivingEntity parameter. For example, base damage 10
        // with factor 1.5 gives 15.
        return original.call(instance) * Awakenings.damageFactor(entity, instance);
    }
}
