/*
 * Replaces the 1.1 offset constant in the continuity tick of both suplex abilities. The new value
 * is what AkumaSpawnSize.before computes from the user, the ability and the original 1.1.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.abilities.sui.NyanNyanSuplexAbility;
import xyz.pixelatedw.mineminenomi.abilities.sui.NyanNyanSuplexBabyBusterAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = {NyanNyanSuplexAbility.class, NyanNyanSuplexBabyBusterAbility.class}, remap = false)
public abstract class NyanNyanSuplexSpotMixin {
	// Every 1.1 double constant in tickContinuityEvent is replaced. The handler also receives the
	// target method's arguments after the constant.
	@ModifyConstant(method = "tickContinuityEvent", constant = @Constant(doubleValue = 1.1D))
	private double akumalib$behindTheTarget(double offset, LivingEntity entity, IAbility ability) {
		return AkumaSpawnSize.before(entity, ability, offset);
	}

}
