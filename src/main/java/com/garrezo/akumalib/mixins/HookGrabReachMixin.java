/*
 * Swaps the first 2f float literal in Hook Grab's continuity event for a reach value that
 * AkumaSize computes on each call from the user, the ability and that literal.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.HookGrabAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Hook Grab's reach grows with the user's size.
 */
@Mixin(value = HookGrabAbility.class, remap = false)
public abstract class HookGrabReachMixin {

    /**
     * require = 0 lets the mixin apply without error if the method has no such literal.
     */
    @ModifyConstant(method = "duringContinuityEvent", constant = @Constant(floatValue = 2f, ordinal = 0), require = 0)
    private float akumalib$grown(float value, LivingEntity entity, IAbility ability) {
        return AkumaSize.reach(entity, ability, value);
    }

}
