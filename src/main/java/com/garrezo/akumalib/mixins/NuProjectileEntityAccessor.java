/*
 * Exposes a setter for the projectile's private self field, letting other code replace the living
 * entity stored there.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

@Mixin(value = NuProjectileEntity.class, remap = false)
public interface NuProjectileEntityAccessor {
	@Accessor("self")
	void akumalib$setSelf(LivingEntity self);

}
