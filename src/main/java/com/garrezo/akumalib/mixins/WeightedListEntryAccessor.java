package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the weight and the object of an entry of the mod's {@code WeightedList}. */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.api.util.WeightedList$Entry", remap = false)
public interface WeightedListEntryAccessor
{

	/**
	 * The weight is a float, so the comparison with the integer roll can involve fractions.
	 */
	@Accessor(value = "weight", remap = false)
	float akumalib$weight();

	@Accessor(value = "object", remap = false)
	Object akumalib$object();

}
