/*
 * Grows a lightning beam once, through SizeProjectiles.growBeam, at the head of its first tick.
 * The grown flag is carried in the spawn data, so an entity built from that data skips growth when
 * the flag arrives true.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.SizeProjectiles;

import net.minecraft.network.FriendlyByteBuf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.entities.NuLightningEntity;

@Mixin(NuLightningEntity.class)
public abstract class NuLightningEntitySizeMixin {
	@Unique
	private boolean akumalib$lengthGrown;

	@Inject(method = "tick", at = @At("HEAD"))
	private void akumalib$growLength(CallbackInfo ci) {
		if (this.akumalib$lengthGrown) return;
		// The flag is set before growing, so later ticks return early and growBeam runs at most
		// once per entity.
		this.akumalib$lengthGrown = true;

		SizeProjectiles.growBeam((NuLightningEntity) (Object) this);
	}

	@Inject(method = "writeSpawnData", at = @At("TAIL"), remap = false)
	private void akumalib$writeLengthGrown(FriendlyByteBuf buffer, CallbackInfo ci) {
		buffer.writeBoolean(this.akumalib$lengthGrown);
	}

	@Inject(method = "readSpawnData", at = @At("TAIL"), remap = false)
	private void akumalib$readLengthGrown(FriendlyByteBuf buffer, CallbackInfo ci) {
		// This must read at the same buffer position where the write hook appended the flag, after
		// the entity's own spawn data.
		this.akumalib$lengthGrown = buffer.readBoolean();
	}

}
