/*
 * Generated getters and setters for the lightning entity's private maxTravelDistance and
 * travelSpeed fields. They let code outside the entity read and change a beam's reach and speed.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.entities.NuLightningEntity;

@Mixin(value = NuLightningEntity.class, remap = false)
public interface NuLightningEntityAccessor {
	@Accessor("maxTravelDistance")
	float akumalib$maxTravelDistance();

	@Accessor("maxTravelDistance")
	void akumalib$setMaxTravelDistance(float value);

	@Accessor("travelSpeed")
	float akumalib$travelSpeed();

	@Accessor("travelSpeed")
	void akumalib$setTravelSpeed(float value);

}
