/*
 * Wraps two Player results with SizeScale: the computed dimensions for every pose, and the riding
 * offset for players below normal size.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerSizeMixin
{
	@Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
	private void akumalib$grownBox(Pose pose, CallbackInfoReturnable<EntityDimensions> cir)
	{
		// This runs after the original, so scaling starts from the dimensions computed for the
		// requested pose.
		cir.setReturnValue(SizeScale.scaled((Player) (Object) this, cir.getReturnValue()));
	}

	@Inject(method = "getMyRidingOffset", at = @At("RETURN"), cancellable = true)
	private void akumalib$smallSeat(CallbackInfoReturnable<Double> cir)
	{
		float size = SizeScale.get((Player) (Object) this);
		// Only shrinking applies: at size 0.5 an offset of 0.6 becomes 0.3, and sizes of 1 or more
		// keep the original.
		if (size < 1.0F)
		{
			cir.setReturnValue(cir.getReturnValue() * size);
		}
	}
}
