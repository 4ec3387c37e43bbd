/*
 * Scales the offset that NuHorizontalLightningEntity uses to place itself at the caster's hand, by
 * the size AkumaSpawnSize gives for the caster and the current ability.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import xyz.pixelatedw.mineminenomi.api.entities.NuHorizontalLightningEntity;

@Mixin(value = NuHorizontalLightningEntity.class, remap = false)
public abstract class NuHorizontalLightningEntityHandMixin {
	/**
	 * Index 1 is the Vec3 argument of offset, and the entity argument is only read.
	 */
	@ModifyArg(method = "offsetToHand", index = 1, at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/entities/NuHorizontalLightningEntity;offset(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/phys/Vec3;)V"))
	private Vec3 akumalib$grownHand(LivingEntity self, Vec3 ofs) {
		final float size = AkumaSpawnSize.of(self, AbilityContext.ability());

		// Sizes at or below 1 keep the offset unchanged, so shrinking never moves the hand point.
		// Larger sizes go through m_82490_ with the size.
		return size <= 1F ? ofs : ofs.m_82490_(size);
	}

}
