/*
 * Replaces the getMaxRange call inside duringContinuityEvent with the value from AkumaSize.reach,
 * so the range limit of the running ability follows its user.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.OutOfBodyAbility;

// Scales the maximum out-of-body range with the user's size.
@Mixin(value = OutOfBodyAbility.class, remap = false)
public abstract class OutOfBodyAbilityReachMixin
{
	@Redirect(method = "duringContinuityEvent", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/abilities/OutOfBodyAbility;getMaxRange()F"))
	private float akumalib$grownLeash(OutOfBodyAbility ability, LivingEntity entity, IAbility continuity)
	{
		// The redirect receives the target method's own arguments after the ability. The unscaled
		// maximum is passed in as the base.
		return AkumaSize.reach(entity, ability, ability.getMaxRange());
	}
}
