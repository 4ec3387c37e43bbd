/*
 * Hooks the projectile factory so that each projectile it returns is handed to
 * SizeProjectiles.mark once it is built.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.SizeProjectiles;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

@Mixin(value = ProjectileComponent.class, remap = false)
public abstract class ProjectileComponentMixin {

   /**
    * Runs at every return of getNewProjectile, after the projectile exists; the result is only
    * read, so callers still get the same object.
    */
   @Inject(method = "getNewProjectile", at = @At("RETURN"))
   private void akumalib$sized(LivingEntity entity, CallbackInfoReturnable<NuProjectileEntity> returnable) {
      SizeProjectiles.mark(returnable.getReturnValue());
   }
}
