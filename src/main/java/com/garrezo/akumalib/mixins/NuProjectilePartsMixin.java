/*
 * Redirects projectile hits on multipart entities. When combatChecks is on and the hit entity is a
 * part with a living parent, onHitEntity receives a hit result aimed at that parent instead. The
 * original hit position is kept.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.entity.PartEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

@Mixin(NuProjectileEntity.class)
public abstract class NuProjectilePartsMixin {
	@ModifyVariable(method = "onHitEntity(Lnet/minecraft/world/phys/EntityHitResult;)V", at = @At("HEAD"), argsOnly = true)
	private EntityHitResult akumalib$strikeTheOwner(EntityHitResult target) {
		if (!BaseModFixes.combatChecks) return target;
		// Hits on ordinary entities, and on parts whose parent is not living, pass through
		// unchanged.
		if (!(target.m_82443_() instanceof PartEntity<?> part)) return target;
		if (!(part.getParent() instanceof LivingEntity owner)) return target;
		// A hit on a part is sent to its living parent, unless that parent owns the projectile
		if (owner == ((NuProjectileEntity) (Object) this).getOwner()) return target;

		// Only the struck entity changes, and the position is copied from the original result.
		return new EntityHitResult(owner, target.m_82450_());
	}

}
