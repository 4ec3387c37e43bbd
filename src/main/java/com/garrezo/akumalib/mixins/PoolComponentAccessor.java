/*
 * Exposes a setter for PoolComponent's poolInUse field, so callers can change it without going
 * through the component.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;

@Mixin(value = PoolComponent.class, remap = false)
public interface PoolComponentAccessor
{
	@Accessor("poolInUse")
	void akumalib$setPoolInUse(boolean poolInUse);
}
