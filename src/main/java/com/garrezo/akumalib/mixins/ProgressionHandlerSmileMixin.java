/*
 * For an entity with a Smiles entry, replaces the fruit-ability check with Smiles.checkAbilities
 * and cancels the original. For any other entity the original check runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.api.smile.Smiles;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.ability.ProgressionHandler;

@Mixin(value = ProgressionHandler.class, remap = false)
public abstract class ProgressionHandlerSmileMixin
{
	@Inject(method = "checkForPossibleFruitAbilities", at = @At("HEAD"), cancellable = true)
	private static void akumalib$aSmilesAbilities(LivingEntity entity, CallbackInfo ci)
	{
		if (Smiles.of(entity).isPresent())
		{
			Smiles.checkAbilities(entity);
			ci.cancel();
		}
	}
}
