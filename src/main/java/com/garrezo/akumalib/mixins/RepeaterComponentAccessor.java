/*
 * Gives read access to a RepeaterComponent's private trigger interval through a cast to this
 * interface.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.util.Interval;

@Mixin(value = RepeaterComponent.class, remap = false)
public interface RepeaterComponentAccessor {
   @Accessor("triggerInterval")
   Interval akumalib$triggerInterval();
}
