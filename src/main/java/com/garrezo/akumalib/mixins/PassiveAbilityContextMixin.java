/*
 * Wraps each PassiveAbility tick in AbilityContext, opening it at the head with the entity and
 * this ability and closing it at each return. Code called during the tick can then see which
 * ability is running.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

// Opens the ability context for the passive ability while it ticks.
@Mixin(value = PassiveAbility.class, remap = false)
public abstract class PassiveAbilityContextMixin
{
	@Inject(method = "tick", at = @At("HEAD"))
	private void akumalib$open(LivingEntity entity, CallbackInfo ci)
	{
		AbilityContext.open(entity, (PassiveAbility) (Object) this);
	}

	@Inject(method = "tick", at = @At("RETURN"))
	private void akumalib$close(LivingEntity entity, CallbackInfo ci)
	{
		// A RETURN injection runs only on normal returns, so a tick that throws leaves the context
		// open.
		AbilityContext.close(entity);
	}
}
