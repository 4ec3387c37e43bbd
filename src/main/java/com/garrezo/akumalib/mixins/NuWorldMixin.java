/*
 * Hooks both NuWorld.setBlockState overloads. The entity overload asks ClaimEvents whether the
 * acting entity may place the state when abilityBlockEvents is on, and returns false if not.
 * Otherwise it registers the acting entity with NpcGriefing for the call's duration and restores
 * the previous one when the call returns. The level overload refuses the change when NpcGriefing
 * refuses the position or the fire check for the new state.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ClaimEvents;
import com.garrezo.akumalib.util.NpcGriefing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

@Mixin(value = NuWorld.class, remap = false)
public abstract class NuWorldMixin {

	@Unique
	private static Entity akumalib$actedBefore;

	@Inject(method = "setBlockState(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;ILxyz/pixelatedw/mineminenomi/api/protection/BlockProtectionRule;)Z", at = @At("HEAD"), cancellable = true)
	private static void akumalib$askTheOtherMods(Entity acting, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule, CallbackInfoReturnable<Boolean> cir) {
		if (BaseModFixes.abilityBlockEvents && acting != null && !ClaimEvents.allowed(acting, pos, state)) {
			cir.setReturnValue(false);
			// Cancelling here ends the call before the original body's returns, so the RETURN hook
			// does not run and neither enter nor leave happens.
			return;
		}
		// The previously acting entity is kept so it can be restored when the call returns
		akumalib$actedBefore = NpcGriefing.enter(acting);
	}

	@Inject(method = "setBlockState(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;ILxyz/pixelatedw/mineminenomi/api/protection/BlockProtectionRule;)Z", at = @At("RETURN"))
	private static void akumalib$actedAgain(Entity acting, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule, CallbackInfoReturnable<Boolean> cir){
		NpcGriefing.leave(akumalib$actedBefore);
		// Cleared after use so the field holds nothing between calls.
		akumalib$actedBefore = null;
	}

	@Inject(method = "setBlockState(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;ILxyz/pixelatedw/mineminenomi/api/protection/BlockProtectionRule;)Z", at = @At("HEAD"), cancellable = true)
	private static void akumalib$noNpcGriefing(Level level, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule, CallbackInfoReturnable<Boolean> cir) {
		// This overload has no entity, so the fire check is given null in its place.
		if (NpcGriefing.refusesAt(level, pos) || NpcGriefing.refusesFire(null, level, state))
			cir.setReturnValue(false);
	}

}
