/*
 * Rescales the box and eye height that MorphsHelper reports for an entity, using factors from
 * SizeScale. The head hook on getMorphDimensions can replace the helper's answer. With
 * morphPoseSize on, a pose other than the current one is measured through BaseModGuards and then
 * form-scaled. Otherwise the helper's own result stands unless a real outside scale applies. The
 * eye height hook runs after the helper returns and multiplies its value by the same outside
 * factor.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.BaseModGuards;
import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.MorphsHelper;

@Mixin(value = MorphsHelper.class, remap = false)
public abstract class MorphsHelperMixin {
	@Inject(method = "getMorphDimensions", at = @At("HEAD"), cancellable = true, remap = false)
	private static void akumalib$theBoxOfThePoseAsked(LivingEntity entity, Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
		// A pose other than the current one gets the dimensions of the pose that was asked for
		if (BaseModFixes.morphPoseSize && pose != entity.m_20089_()) {
			cir.setReturnValue(SizeScale.formScaled(entity, BaseModGuards.morphDimensions(entity, pose)));
		} else {
			// Only rescale when the outside scale differs from 1 and scaling is not suspended
			if (Math.abs(SizeScale.outsideForm(entity) - 1.0F) <= 0.001F || SizeScale.isSuspended(entity)) return;
			cir.setReturnValue(SizeScale.formScaled(entity, BaseModGuards.morphDimensions(entity, entity.m_20089_())));
		}
	}

	@Inject(method = "getMorphEyeHeight", at = @At("RETURN"), cancellable = true, remap = false)
	private static void akumalib$grownEyes(LivingEntity entity, CallbackInfoReturnable<Float> cir) {
		// Zero or negative heights pass through unchanged. A positive one is multiplied below:
		// 1.62 with an outside scale of 2 becomes 3.24.
		if (cir.getReturnValueF() <= 0F) return;

		if (SizeScale.isSuspended(entity)) return;

		cir.setReturnValue(cir.getReturnValueF() * SizeScale.outsideForm(entity));
	}

}
