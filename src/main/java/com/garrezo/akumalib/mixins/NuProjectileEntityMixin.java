/*
 * Lengthens a projectile's life once, through SizeProjectiles.growLife, the first time its despawn
 * check runs. The projectile's SizeProjectiles scale is also sent in the spawn data, so the copy
 * built from it gets the same scale. The write and read hooks each append or consume exactly one
 * float at the tail, so their order must match.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.SizeProjectiles;

import net.minecraft.network.FriendlyByteBuf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

@Mixin(value = NuProjectileEntity.class, remap = false)
public abstract class NuProjectileEntityMixin {
	@Unique
	private boolean akumalib$lifeGrown;

	@Inject(method = "tickDespawn", at = @At("HEAD"))
	private void akumalib$growLife(CallbackInfoReturnable<Boolean> cir) {
		if (this.akumalib$lifeGrown) return;
		// The flag is set before the call, so every later despawn check skips the growth.
		this.akumalib$lifeGrown = true;

		SizeProjectiles.growLife((NuProjectileEntity) (Object) this);
	}

	@Inject(method = "writeSpawnData", at = @At("TAIL"))
	private void akumalib$writeScale(FriendlyByteBuf buffer, CallbackInfo ci) {
		buffer.writeFloat(SizeProjectiles.scale((NuProjectileEntity) (Object) this));
	}

	@Inject(method = "readSpawnData", at = @At("TAIL"))
	private void akumalib$readScale(FriendlyByteBuf buffer, CallbackInfo ci) {
		// This consumes the float that the write hook appended, in the same position.
		SizeProjectiles.setScale((NuProjectileEntity) (Object) this, buffer.readFloat());
	}

}
